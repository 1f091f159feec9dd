/*
 * Renders one channel's shows widget on the explore screen as a column: an ExtendedHeader showing
 * the widget name, channel logo, channel name and action text with a chevron, then a ShowsWidget
 * of at most six of the widget's shows. The caller supplies separate modifiers for the column,
 * header and content, along with the card width.
 */
package ro.telnotor.app.ui.home.explore.components

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.views.ExtendedHeader
import ro.telnotor.app.ui.views.ShowsWidget
import ro.telnotor.common.models.WidgetType

@Composable
fun ExploreChannelShowsWidget(
    context: Context,
    modifier: Modifier,
    headerModifier: Modifier,
    contentModifier: Modifier,
    cardWidth: Dp,
    widget: ExpandChannelShowsWidgetViewModel,
    onItemClick: (String, String) -> Unit = { _, _ -> },
    onChannelClick: (String, String) -> Unit = { _, _ -> },
    onHeaderClick: () -> Unit
) {
    val shows = widget.shows

    Column(modifier = modifier) {
        // Clicks on the header go only to onHeaderClick, which has no default, so every caller
        // must supply one.
        ExtendedHeader(
            context,
            modifier = headerModifier,
            title = widget.name,
            imageUrl = widget.channelLogo,
            info = widget.channelName,
            more = widget.actionText,
            icon = R.drawable.ic_explore_chevron_right,
            onHeaderClicked = onHeaderClick
        )
        // take(6) returns the whole list when it holds fewer than six shows and an empty list when
        // there are none. Show clicks go to onItemClick and preview clicks go to onChannelClick,
        // and both do nothing by default.
        ShowsWidget(
            context,
            modifier = contentModifier,
            cardWidth = cardWidth,
            widgetType = WidgetType.ExclusiveShows,
            shows = shows.take(6),
            onShowClicked = onItemClick,
            onPreviewClicked = onChannelClick
        )
    }

}
