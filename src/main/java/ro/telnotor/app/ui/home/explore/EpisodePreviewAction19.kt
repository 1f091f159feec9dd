/*
 * Adapts a (guid, title) callback into an episode preview request. Only the guid is forwarded to
 * displayEpisodePreview, along with the window-size flag, the callback and the dialog state; the
 * title is not used.
 */
package ro.telnotor.app.ui.home.explore

import androidx.compose.runtime.MutableState

class EpisodePreviewAction19(
    private val extendedWindowSize: Boolean,
    private val onDisplayEpisodePreview: (String) -> Unit,
    private val displayEpisodePreviewDialog: MutableState<String?>,
) : (String, String) -> Unit {
    override fun invoke(
        videoGuid: String,
        videoTitle: String,
    ) {
        displayEpisodePreview(extendedWindowSize, onDisplayEpisodePreview,
            displayEpisodePreviewDialog, videoGuid)
    }
}
