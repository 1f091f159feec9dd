/*
 * Shows an upcoming widget's shows as a full-width ComingSoonSlider in a lazy list item, sending
 * each clicked slide's slug to the show-details callback.
 */
package ro.telnotor.app.ui.comingsoon

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel

internal class UpcomingWidgetItemContent(
    private val upcomingWidget: WidgetViewModel,
    private val onShowDetailsClicked: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val columnModifier = Modifier.fillMaxWidth()
        // Throws if upcomingWidget is not a ShowsWidgetViewModel.
        val shows = (upcomingWidget as ShowsWidgetViewModel).shows
        // Remembered with onShowDetailsClicked as its key, so the wrapper stays the same between
        // recompositions.
        val onSlideClicked = remember(onShowDetailsClicked) { { showSlug: String -> onShowDetailsClicked(showSlug) } }
        ComingSoonSlider(columnModifier, shows, onSlideClicked)
    }
}
