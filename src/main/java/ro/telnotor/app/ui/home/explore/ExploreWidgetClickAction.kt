/*
 * Dispatches a tap on a highlighted-show widget by its type. Shows open details and log an
 * analytics event; channels and videos pass the widget id to their own callbacks.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.HighlightedShowType
import ro.telnotor.common.services.AnalyticsService

class ExploreWidgetClickAction(
    private val widget: WidgetViewModel,
    private val onShowDetailsClicked: (String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val onChannelClicked: (String) -> Unit,
    private val onPlayVideoGated: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The widget must be a HighlightedShowWidgetViewModel; any other type makes this cast
        // throw ClassCastException when tapped.
        when ((widget as HighlightedShowWidgetViewModel).type) {
            HighlightedShowType.SHOW ->  {
                onShowDetailsClicked((widget as HighlightedShowWidgetViewModel).id)
                analyticsService.logEvent(
                    "Explore" + analyticsTag + "_" + (widget as HighlightedShowWidgetViewModel).name
                )
            }
            HighlightedShowType.CHANNEL -> {
                onChannelClicked((widget as HighlightedShowWidgetViewModel).id)
            }
            // Video ids go through the gated play callback. No analytics event is logged for
            // channels or videos.
            HighlightedShowType.VIDEO -> {
                onPlayVideoGated((widget as HighlightedShowWidgetViewModel).id)
            }
        }
    }
}
