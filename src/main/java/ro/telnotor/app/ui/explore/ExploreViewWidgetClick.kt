/*
 * Routes a tap on a highlighted-show widget by its type. The same id string goes to the
 * show-details, channel or play-video callback.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.HighlightedShowType
import ro.telnotor.common.services.AnalyticsService

class ExploreViewWidgetClick(
    private val widget: WidgetViewModel,
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val onChannelClicked: (String) -> Unit,
    private val onPlayVideoClicked: (String) -> Unit,
    private val analyticsTag: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The widget must be a HighlightedShowWidgetViewModel, or the cast throws
        // ClassCastException before any callback runs.
        when ((widget as HighlightedShowWidgetViewModel).type) {
            HighlightedShowType.SHOW -> {
                onShowDetailsClicked((widget as HighlightedShowWidgetViewModel).id)
                // Only the SHOW branch logs analytics, as "Explore" + tag + "_" + widget name.
                // Taps on channels and videos are not logged here.
                analyticsService.logEvent("Explore" + analyticsTag.value + "_" + (widget as HighlightedShowWidgetViewModel).name)
            }
            HighlightedShowType.CHANNEL -> {
                onChannelClicked((widget as HighlightedShowWidgetViewModel).id)
            }
            HighlightedShowType.VIDEO -> {
                // For VIDEO the id goes to onPlayVideoClicked, the same callback that
                // ExploreEventCollector feeds with a video guid.
                onPlayVideoClicked((widget as HighlightedShowWidgetViewModel).id)
            }
        }
    }
}
