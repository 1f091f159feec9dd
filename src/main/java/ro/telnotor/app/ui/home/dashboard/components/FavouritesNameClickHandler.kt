/*
 * Handles a tap on the favourites widget's title by navigating to favourites, then logging an
 * event.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

internal class FavouritesNameClickHandler(
    private val navToFavorites: () -> Unit,
    private val analyticsService: AnalyticsService,
    private val widget: WidgetViewModel
) : (String) -> Unit {
    override operator fun invoke(name: String) {
        navToFavorites()
        // The prefix is the fixed text Widget rather than a passed tag. For example, a widget
        // named Favs with name Shows logs Widget_Favs_Shows.
        analyticsService.logEvent("Widget_${(widget as FavouriteShowsWidgetViewModel).name}_$name")
    }
}
