/*
 * Opens the video player for an id, passing true as the destination's second argument, unlike
 * HomeNestedVideoPlayerNavigation, which passes only the id.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

internal class HomeNestedVideoAutoplayNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(videoId: String) {
        appState.navigate(VideoPlayerDestination(videoId, true).action())
    }
}
