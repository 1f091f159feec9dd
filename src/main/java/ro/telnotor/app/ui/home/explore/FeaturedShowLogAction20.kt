/*
 * Handles a show tap inside a featured-show widget by opening details for the slug, then logging
 * an event that names both the widget and the show.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

class FeaturedShowLogAction20(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel,
) : (String, String) -> Unit {
    override fun invoke(
        slug: String,
        name: String
    ) {
        onShowDetailsClicked(slug)
        // Tag "Top", widget "Drama" and show "News" give "ExploreTop_Drama_News". The widget must
        // be a FeaturedShowWidgetViewModel.
        analyticsService.logEvent(
            "Explore" + analyticsTag + "_" + (widget as FeaturedShowWidgetViewModel).name +
                "_" + name
        )
    }
}
