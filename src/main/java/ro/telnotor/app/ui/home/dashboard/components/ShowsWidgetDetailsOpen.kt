/*
 * Requests details for a show's slug, then logs an analytics event built from the tag, widget name
 * and show name.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

class ShowsWidgetDetailsOpen(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel
) : (String, String) -> Unit {
    override fun invoke(slug: String, name: String) {
        onShowDetailsClicked(slug)
        // Runs after the details request, so a widget that is not a ShowsWidgetViewModel fails
        // here, after navigation has already been asked for.
        analyticsService.logEvent("${analyticsTag}_${(widget as ShowsWidgetViewModel).name}_${name}")
    }
}
