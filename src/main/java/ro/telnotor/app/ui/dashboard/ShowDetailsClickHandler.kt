/*
 * Returns a callback that opens show details by slug, then logs an analytics event using the
 * clicked value.
 */
package ro.telnotor.app.ui.dashboard

import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

@Suppress("FunctionNaming")
internal fun ShowDetailsClickHandler(
    onShowDetailsClicked: (String) -> Unit,
    analyticsService: AnalyticsService,
    analyticsTag: String,
    widget: WidgetViewModel
): (String, String) -> Unit {
    return { slug: String, value: String ->
        onShowDetailsClicked(slug)
        // The cast throws unless widget is a ShowsWidgetViewModel, and by then navigation has
        // already run.
        analyticsService.logEvent("${analyticsTag}_${(widget as ShowsWidgetViewModel).name}_$value")
    }
}
