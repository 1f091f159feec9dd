/*
 * Opens a show's details by slug, then logs "Explore" + tag + "_" + name. For example, tag "Kids"
 * and name "Show" give "ExploreKids_Show".
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.common.services.AnalyticsService

class ExploreViewShowDetailsTap(
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: MutableState<String>
) : Function2<String, String, Unit> {
    override operator fun invoke(slug: String, name: String) {
        onShowDetailsClicked(slug)
        // analyticsTag is read at tap time, so the event uses whatever value the state holds at
        // that moment.
        analyticsService.logEvent("Explore" + analyticsTag.value + "_" + name)
    }
}
