/*
 * Stops the shared player once the trial allowance runs out.
 */
package ro.telnotor.common.services

internal class TrialEndStop(
    private val service: PlaybackAccessService,
) {
    suspend operator fun invoke() {
        service.player.stop()
    }
}
