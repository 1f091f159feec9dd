/*
 * Handles the expand tap on a channel shows widget. When the widget has a linked entity,
 * goToSectionDetails gets the navigation callbacks and a title made of the widget name and channel
 * name joined by one space, so "Comedy" and "Prime" give "Comedy Prime". Otherwise the widget URL
 * opens through the web view callback.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel

internal class ExpandChannelShowsClickAction(
    private val widget: WidgetViewModel,
    private val onCategoryWebViewClicked: (String) -> Unit,
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val onCategoryShowsClicked: (Long, Boolean, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The cast throws for any other widget type. Because widget is a private val, the cast
        // also smart-casts it for the later reads.
        if ((widget as ExpandChannelShowsWidgetViewModel).widgetEntity != null) {
            goToSectionDetails(
                onVideoEntityClicked, onShowEntityClicked, onCategoryShowsClicked,
                "${widget.name} ${widget.channelName}", widget.widgetEntity
            )
        } else {
            onCategoryWebViewClicked(widget.url)
        }
    }
}
