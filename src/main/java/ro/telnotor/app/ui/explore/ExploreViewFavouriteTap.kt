/*
 * Logs a tap inside a favourite-shows widget. For a widget named W and a tapped item X, the event
 * is "Widget_W_X".
 */
package ro.telnotor.app.ui.explore

import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

class ExploreViewFavouriteTap(
    private val analyticsService: AnalyticsService,
    private val widget: WidgetViewModel
) : Function1<String, Unit> {
    override operator fun invoke(name: String) {
        // The widget must be a FavouriteShowsWidgetViewModel, or the cast throws before anything
        // is logged.
        analyticsService.logEvent("Widget_" + (widget as FavouriteShowsWidgetViewModel).name + "_" + name)
    }
}
