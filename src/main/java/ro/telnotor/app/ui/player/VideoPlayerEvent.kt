/*
 * One-off player actions: closing the player or sharing a given URL.
 */
package ro.telnotor.app.ui.player

sealed class VideoPlayerEvent {
    object Close : VideoPlayerEvent()

    data class Share(val url: String) : VideoPlayerEvent()
}
