/*
 * Takes a video guid and navigates appState to a VideoPlayerDestination built from that guid
 * alone, with its other settings left at their defaults.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

internal class NewsGraphVideoClick(
    private val appState: NavControllerState,
) : (String) -> Unit {
    override fun invoke(videoGuid: String) {
        appState.navigate(
            VideoPlayerDestination(
                videoGuid = videoGuid
            ).action()
        )
    }
}
