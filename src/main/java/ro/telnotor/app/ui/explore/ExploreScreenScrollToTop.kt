/*
 * Jumps the explore list back to its first item and then records a screen view named "Explore "
 * followed by the tab's string form.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.foundation.lazy.LazyListState
import ro.telnotor.common.services.AnalyticsService

class ExploreScreenScrollToTop(
    private val listState: LazyListState,
    private val analyticsService: AnalyticsService,
    private val tab: ExploreTab
) {
    suspend operator fun invoke() {
        // scrollToItem suspends, so the screen is logged only after the scroll call returns.
        listState.scrollToItem(0)
        analyticsService.logScreen("Explore $tab")
    }
}
