/*
 * Returns a callback that starts playback for a guid, then logs an analytics event for the tapped
 * title.
 */
package ro.telnotor.app.ui.dashboard

import ro.telnotor.app.ui.home.dashboard.ContinueWatchingWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

@Suppress("FunctionNaming")
internal fun ContinueWatchingPlayHandler(
    onPlayVideoClicked: (String) -> Unit,
    analyticsService: AnalyticsService,
    analyticsTag: String,
    widget: WidgetViewModel
): (String, String) -> Unit {
    return { guid: String, title: String ->
        onPlayVideoClicked(guid)
        // The cast throws unless widget is a ContinueWatchingWidgetViewModel, and by then playback
        // has already started.
        analyticsService.logEvent(
            "${analyticsTag}_${(widget as ContinueWatchingWidgetViewModel).name}_$title"
        )
    }
}
