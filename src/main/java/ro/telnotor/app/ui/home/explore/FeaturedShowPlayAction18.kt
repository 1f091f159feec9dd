/*
 * Plays a video from a featured-show widget by passing its guid to the gated play callback. It
 * then logs an event combining the tag, the widget name and the video title.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

class FeaturedShowPlayAction18(
    private val onPlayVideoGated: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel,
) : (String, String) -> Unit {
    override fun invoke(videoGuid: String, videoTitle: String) {
        onPlayVideoGated(videoGuid)
        // The cast needs a FeaturedShowWidgetViewModel. Any other widget type throws here, after
        // playback has already been requested.
        analyticsService.logEvent(
            "Explore" + analyticsTag + "_" + (widget as FeaturedShowWidgetViewModel).name + "_" + videoTitle
        )
    }
}
