/*
 * Returns a callback that opens favourites, then logs an analytics event; the clicked value is
 * used only in the event name.
 */
package ro.telnotor.app.ui.dashboard

import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

@Suppress("FunctionNaming")
internal fun FavouritesWidgetClickHandler(
    navToFavorites: () -> Unit,
    analyticsService: AnalyticsService,
    widget: WidgetViewModel
): (String) -> Unit {
    return { value: String ->
        navToFavorites()
        // The event prefix is the fixed "Widget" text here, not a tag passed in.
        analyticsService.logEvent(
            "Widget_${(widget as FavouriteShowsWidgetViewModel).name}_${value}"
        )
    }
}
