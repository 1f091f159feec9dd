/*
 * Handles a tap on a show in a shows-over-background widget. It opens show details for the slug,
 * then logs the tag, widget name and show name joined by underscores, with no LongTap part. The
 * widget must be a ShowsOverBackgroundWidgetViewModel.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.ShowsOverBackgroundWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

internal class ShowsOverBackgroundTapHandler (
    private val onShowDetailsClicked: (slug: String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel
) : (String, String) -> Unit {
    override operator fun invoke(slug: String, name: String) {
        onShowDetailsClicked(slug)
        analyticsService.logEvent("${analyticsTag}_${(widget as ShowsOverBackgroundWidgetViewModel).name}_$name")
    }
}
