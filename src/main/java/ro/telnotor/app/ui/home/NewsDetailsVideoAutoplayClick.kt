/*
 * Takes a video guid and navigates appState to the video player for that guid. It sets forceResume
 * to true so playback resumes.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.player.VideoPlayerDestination

internal class NewsDetailsVideoAutoplayClick(
    private val appState: NavControllerState,
) : (String) -> Unit {
    override fun invoke(videoGuid: String) {
        appState.navigate(
            VideoPlayerDestination(
                videoGuid = videoGuid,
                forceResume = true
            ).action()
        )
    }
}
