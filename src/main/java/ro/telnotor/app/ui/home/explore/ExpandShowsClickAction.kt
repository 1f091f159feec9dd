/*
 * Handles the expand tap on a shows widget. When the widget has a linked entity,
 * goToSectionDetails gets the three navigation callbacks, with the widget name alone as title.
 * Otherwise the widget URL opens through the web view callback.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel

internal class ExpandShowsClickAction(
    private val widget: WidgetViewModel,
    private val onCategoryWebViewClicked: (String) -> Unit,
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val onCategoryShowsClicked: (Long, Boolean, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A non-matching widget type throws ClassCastException here; the smart cast lets later
        // lines read name and url directly.
        if ((widget as ExpandShowsWidgetViewModel).widgetEntity != null) {
            goToSectionDetails(
                onVideoEntityClicked,
                onShowEntityClicked,
                onCategoryShowsClicked,
                widget.name,
                widget.widgetEntity
            )
        } else {
            onCategoryWebViewClicked(widget.url)
        }
    }
}
