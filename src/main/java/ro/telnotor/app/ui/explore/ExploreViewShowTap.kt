/*
 * Opens show details by slug and then logs "Explore" + current tag + "_" + name.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.common.services.AnalyticsService

class ExploreViewShowTap(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: MutableState<String>
) : Function2<String, String, Unit> {
    override operator fun invoke(slug: String, name: String) {
        onShowDetailsClicked(slug)
        // The event is logged after the details callback returns, and the tag is read from its
        // MutableState at that time.
        analyticsService.logEvent("Explore" + analyticsTag.value + "_" + name)
    }
}
