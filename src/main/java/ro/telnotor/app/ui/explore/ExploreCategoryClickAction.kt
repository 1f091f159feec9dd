/*
 * Acts as a no-argument click callback for an explore category widget, treating the widget as
 * ExpandChannelShowsWidgetViewModel. If the widget has an entity id, it passes that id, a title
 * and the three entity callbacks to goToSectionDetails. Otherwise it sends the widget's url to the
 * web-view callback.
 */
package ro.telnotor.app.ui.explore

import ro.telnotor.app.ui.home.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.home.explore.goToSectionDetails

internal class ExploreCategoryClickAction(
    private val widget: WidgetViewModel,
    private val onCategoryWebViewClicked: (String) -> Unit,
    private val onVideoEntityClicked: (videoEntity: Long) -> Unit,
    private val onShowEntityClicked: (showEntity: Long) -> Unit,
    private val onCategoryShowsClicked: (widgetEntity: Long, landscape: Boolean, title: String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Widgets without an entity fall back to their web page
        (widget as ExpandChannelShowsWidgetViewModel).widgetEntity?.let {
            // The title joins the widget name and channel name with one space, so "Sports" and
            // "One" give "Sports One".
            goToSectionDetails(
                onVideoEntityClicked,
                onShowEntityClicked,
                onCategoryShowsClicked,
                widget.name + " " + widget.channelName,
                it
            )
        } ?: run {
            onCategoryWebViewClicked((widget as ExpandChannelShowsWidgetViewModel).url)
        }
    }
}
