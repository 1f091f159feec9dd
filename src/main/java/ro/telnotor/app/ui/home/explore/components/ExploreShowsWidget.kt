/*
 * Renders a header with a chevron above a ShowsWidget of show cards taken from an
 * ExpandShowsWidgetViewModel, using at most MAX_SHOWS_DISPLAYED of its shows. Header taps go to
 * onHeaderClick, and card taps and long presses go to the two show callbacks, which do nothing by
 * default.
 */
package ro.telnotor.app.ui.home.explore.components

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.views.EndIconHeader
import ro.telnotor.app.ui.views.ShowsWidget
import ro.telnotor.common.models.WidgetType

/**
 * take() never pads, so 4 shows stay 4 while 10 are cut to 6.
 */
const val MAX_SHOWS_DISPLAYED = 6

@Composable
fun ExploreShowsWidget(
    context: Context,
    modifier: Modifier,
    headerModifier: Modifier,
    contentModifier: Modifier,
    cardWidth: Dp,
    title: String,
    widget: ExpandShowsWidgetViewModel,
    onShowClick: (String, String) -> Unit = { _, _ -> },
    onShowLongClick: (String, String) -> Unit = { _, _ -> },
    onHeaderClick: () -> Unit
) {
    val shows = widget.shows
    Column(modifier) {
        val actionText = widget.actionText

        // The header's action text comes from the same view model as the shows.
        EndIconHeader(
            headerModifier,
            title,
            actionText,
            R.drawable.ic_explore_chevron_right,
            onHeaderClick
        )

        // Only the first shows of the widget are displayed here
        ShowsWidget(
            context,
            contentModifier,
            cardWidth,
            WidgetType.ExclusiveShows,
            shows.take(MAX_SHOWS_DISPLAYED),
            onShowClick,
            onShowLongClick
        )
    }
}
