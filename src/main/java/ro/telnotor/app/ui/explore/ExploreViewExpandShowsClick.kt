/*
 * Decides where the expand action of a shows widget leads. The widget must be an
 * ExpandShowsWidgetViewModel, since any other WidgetViewModel makes the cast throw
 * ClassCastException.
 */
package ro.telnotor.app.ui.explore

import ro.telnotor.app.ui.home.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.home.explore.goToSectionDetails

class ExploreViewExpandShowsClick(
    private val widget: WidgetViewModel,
    private val onCategoryWebViewClicked: (String) -> Unit,
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val onCategoryShowsClicked: (Long, Boolean, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A non-null widgetEntity sends the widget's name and entity to goToSectionDetails, along
        // with the video, show and category callbacks. A null entity falls back to opening the
        // widget's url in a web view.
        if ((widget as ExpandShowsWidgetViewModel).widgetEntity != null) {
            goToSectionDetails(
                onVideoEntityClicked,
                onShowEntityClicked,
                onCategoryShowsClicked,
                (widget as ExpandShowsWidgetViewModel).name,
                (widget as ExpandShowsWidgetViewModel).widgetEntity
            )
        } else {
            onCategoryWebViewClicked((widget as ExpandShowsWidgetViewModel).url)
        }
    }
}
