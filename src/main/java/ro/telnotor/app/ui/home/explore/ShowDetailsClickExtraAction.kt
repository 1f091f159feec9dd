/*
 * Sends the show slug to the details callback, then logs an event built from tag and show name, so
 * "Top" and "Dune" give "ExploreTop_Dune".
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.common.services.AnalyticsService

internal class ShowDetailsClickExtraAction(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
) : (String, String) -> Unit {
    override fun invoke(showSlug: String, showName: String) {
        onShowDetailsClicked(showSlug)
        analyticsService.logEvent("Explore${analyticsTag}_$showName")
    }
}
