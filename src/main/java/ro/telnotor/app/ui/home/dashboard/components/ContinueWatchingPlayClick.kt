/*
 * Turns a play tap on a continue-watching item into a playback request for the video's guid,
 * followed by an analytics event.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.ContinueWatchingWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

class ContinueWatchingPlayClick(
    private val onPlayVideoClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel
) : (String, String) -> Unit {
    override fun invoke(videoGuid: String, videoTitle: String) {
        onPlayVideoClicked(videoGuid)
        // The event name joins tag, widget name and title with underscores, so Home, Recent and
        // Pilot give Home_Recent_Pilot; the cast throws for any other widget type, after playback
        // was already requested.
        analyticsService.logEvent("${analyticsTag}_${(widget as ContinueWatchingWidgetViewModel).name}_$videoTitle")
    }
}
