/*
 * Returns a play callback for a featured-show widget that starts playback by guid, then logs an
 * analytics event for the title.
 */
package ro.telnotor.app.ui.dashboard

import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

@Suppress("FunctionNaming")
internal fun FeaturedShowPlayHandler(
    onPlayVideoClicked: (String) -> Unit,
    analyticsService: AnalyticsService,
    analyticsTag: String,
    widget: WidgetViewModel
): (String, String) -> Unit {
    return { guid: String, title: String ->
        onPlayVideoClicked(guid)
        // The cast throws unless widget is a FeaturedShowWidgetViewModel, and by then playback has
        // already started.
        analyticsService.logEvent(
            "${analyticsTag}_${(widget as FeaturedShowWidgetViewModel).name}_$title"
        )
    }
}
