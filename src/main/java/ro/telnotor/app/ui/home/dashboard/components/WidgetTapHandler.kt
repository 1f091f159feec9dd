/*
 * Handles a tap on a highlighted-show widget. It picks a callback from the widget's
 * HighlightedShowType and passes it the widget's id: SHOW opens details, CHANNEL opens the channel
 * and VIDEO plays the video. Each branch then logs an event built from the tag and widget name.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.HighlightedShowType
import ro.telnotor.common.services.AnalyticsService

internal class WidgetTapHandler(
    private val widget: WidgetViewModel,
    private val onShowDetailsClicked: (id: String) -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val onChannelClicked: (id: String) -> Unit,
    private val onPlayVideoClicked: (id: String) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // This cast smart-casts widget, so the SHOW branch reads id and name without casting
        // again. A widget of another type fails here before any callback runs.
        when((widget as HighlightedShowWidgetViewModel).type) {
            HighlightedShowType.SHOW -> {
                onShowDetailsClicked(widget.id)
                // For example, tag Home and widget name Top log Home_Top. The same text is logged
                // in all three branches, so the event does not record which type was tapped.
                analyticsService.logEvent(
                    "${analyticsTag}_${widget.name}"
                )
            }
            HighlightedShowType.CHANNEL -> {
                onChannelClicked((widget as HighlightedShowWidgetViewModel).id)
                analyticsService.logEvent(
                    "${analyticsTag}_${widget.name}"
                )
            }
            HighlightedShowType.VIDEO -> {
                onPlayVideoClicked((widget as HighlightedShowWidgetViewModel).id)
                analyticsService.logEvent(
                    "${analyticsTag}_${widget.name}"
                )

            }
        }
    }
}
