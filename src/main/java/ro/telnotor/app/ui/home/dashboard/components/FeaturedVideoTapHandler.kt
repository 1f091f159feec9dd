/*
 * Handles a tap on a video in a featured-show widget. The guid goes to the player callback and the
 * title only to the analytics event, formed as tag_widgetName_title. The widget must be a
 * FeaturedShowWidgetViewModel.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

internal class FeaturedVideoTapHandler(
    private val onPlayVideoClicked: (guid: String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel
) : (String, String) -> Unit {
    override operator fun invoke(videoGuid: String, videoTitle: String) {
        onPlayVideoClicked(videoGuid)
        analyticsService.logEvent(
            "${analyticsTag}_${(widget as FeaturedShowWidgetViewModel).name}_${videoTitle}"
        )
    }
}
