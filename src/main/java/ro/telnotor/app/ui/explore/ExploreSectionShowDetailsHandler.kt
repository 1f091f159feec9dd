/*
 * Opens show details for a tapped section item by passing its slug on. It then logs "Explore", the
 * current tag, "_" and the name, so "Kids" and "Poster" give "ExploreKids_Poster".
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.common.services.AnalyticsService

internal class ExploreSectionShowDetailsHandler(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTagState: MutableState<String>
) : (String, String) -> Unit {
    override fun invoke(slug: String, name: String) {
        onShowDetailsClicked(slug)
        analyticsService.logEvent("Explore${analyticsTagState.value}_${name}")
    }
}
