/*
 * Handles a show tap by opening details for the slug, then logging an analytics event.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.common.services.AnalyticsService

class ExploreShowDetailsClickAction2(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
) : (String, String) -> Unit {
    override fun invoke(
        slug: String,
        name: String
    ) {
        onShowDetailsClicked(slug)
        // With tag "Top" and name "News", the logged event is "ExploreTop_News".
        analyticsService.logEvent("Explore" + analyticsTag + "_" + name)
    }
}
