/*
 * Handles a tap on a show in a featured-show widget. It opens show details for the slug, then logs
 * the tag, widget name and show name joined by underscores. The widget must be a
 * FeaturedShowWidgetViewModel.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

internal class FeaturedShowTapHandler(
    private val onShowDetailsClicked: (slug: String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel
) : (String, String) -> Unit {
    override operator fun invoke(slug: String, name: String) {
        onShowDetailsClicked(slug)
        analyticsService.logEvent("${analyticsTag}_${(widget as FeaturedShowWidgetViewModel).name}_$name")
    }
}
