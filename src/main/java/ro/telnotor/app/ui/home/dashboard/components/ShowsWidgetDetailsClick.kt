/*
 * Turns a tap on a show into a details request for its slug, then logs an event named after the
 * tag, widget and show.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

class ShowsWidgetDetailsClick(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel
) : (String, String) -> Unit {
    override fun invoke(slug: String, name: String) {
        onShowDetailsClicked(slug)
        // Tag Home, widget Popular and show Drama give Home_Popular_Drama; throws
        // ClassCastException if widget is not a ShowsWidgetViewModel.
        analyticsService.logEvent("${analyticsTag}_${(widget as ShowsWidgetViewModel).name}_$name")
    }
}
