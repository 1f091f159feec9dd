/*
 * Takes a video guid and navigates to the action of a VideoPlayerDestination built for that guid.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

internal class LiveGraphVideoPlayerClick(private val appState: NavControllerState) : (String) -> Unit {
    override fun invoke(videoGuid: String) {
        appState.navigate(VideoPlayerDestination(videoGuid).action())
    }
}
