/*
 * Callback taking a video GUID that navigates to a VideoPlayerDestination built with true as its
 * second argument, unlike VideoPlayerNavigation, which passes only the GUID.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

private class VideoPlayerAutoplayNavigation(
    private val appState: NavControllerState
) : (String) -> Unit {
    override fun invoke(videoGuid: String) {
        appState.navigate(VideoPlayerDestination(videoGuid, true).action())
    }
}
