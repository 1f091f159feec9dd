/*
 * Extension on the service that stops its player by delegating straight to the player's stop call.
 */
package ro.telnotor.common.services

internal fun PlaybackAccessService.stopPlayer() {
    player.stop()
}
