/*
 * Handles a long press on a featured episode. It hands the window-size flag, the episode preview
 * callback, the dialog state and the video guid to displayEpisodePreview, then logs an analytics
 * event. The widget must be a FeaturedShowWidgetViewModel.
 */
package ro.telnotor.app.ui.home.dashboard.components

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

internal class FeaturedEpisodeLongTapHandler(
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel,
    private val extendedWindowSize: Boolean,
    private val onDisplayEpisodePreview: (slug: String) -> Unit,
    private val displayEpisodePreviewDialog: MutableState<String?>
) : (String, String) -> Unit {
    /**
     * The guid goes only to the preview and the title only names the event. For example, tag Home,
     * widget Top and title Pilot give Home_LongTap_Top_Pilot.
     */
    override operator fun invoke(videoGuid: String, videoTitle: String) {
        displayEpisodePreview(extendedWindowSize,
            onDisplayEpisodePreview,
            displayEpisodePreviewDialog,
            videoGuid
        )
        analyticsService.logEvent(
            "${analyticsTag}_LongTap_${(widget as FeaturedShowWidgetViewModel).name}_$videoTitle"
        )
    }
}
