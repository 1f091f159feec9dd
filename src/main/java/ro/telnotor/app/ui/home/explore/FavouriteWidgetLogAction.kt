/*
 * Logs an analytics event made of "Widget_", the favourite-shows widget's name, an underscore and
 * the item name; a widget of another type makes the cast throw.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

class FavouriteWidgetLogAction(
    private val analyticsService: AnalyticsService,
    private val widget: WidgetViewModel,
) : (String) -> Unit {
    override fun invoke(name: String) {
        analyticsService.logEvent(
            "Widget_" + (widget as FavouriteShowsWidgetViewModel).name + "_" + name
        )
    }
}
