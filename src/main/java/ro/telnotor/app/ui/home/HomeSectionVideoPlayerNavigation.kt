/*
 * Turns a video id into navigation to a video player destination built from the id alone.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

internal class HomeSectionVideoPlayerNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(videoId: String) {
        appState.navigate(VideoPlayerDestination(videoId).action())
    }
}
