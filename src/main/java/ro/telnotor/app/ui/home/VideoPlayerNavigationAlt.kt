/*
 * Callback taking a video GUID that navigates to a VideoPlayerDestination built from the GUID
 * only, the same call that VideoPlayerNavigation makes.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

private class VideoPlayerNavigationAlt(
    private val appState: NavControllerState
) : (String) -> Unit {
    override fun invoke(videoGuid: String) {
        appState.navigate(VideoPlayerDestination(videoGuid).action())
    }
}
