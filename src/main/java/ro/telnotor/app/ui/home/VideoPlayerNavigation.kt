/*
 * Callback taking a video GUID: each call navigates to a VideoPlayerDestination built from that
 * GUID alone, without the true flag the autoplay variant passes.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

private class VideoPlayerNavigation(
    private val appState: NavControllerState
) : (String) -> Unit {
    override fun invoke(videoGuid: String) {
        appState.navigate(VideoPlayerDestination(videoGuid).action())
    }
}
