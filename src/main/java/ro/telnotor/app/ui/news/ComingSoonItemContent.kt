/*
 * Renders one upcoming-show row of a lazy list from an item index. It casts the item to an
 * upcoming-show model, pads it, and wires the stored callbacks into UpcomingItem, using remembered
 * forwarding wrappers for favorite and trailer clicks.
 */
package ro.telnotor.app.ui.news

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ro.telnotor.app.ui.home.dashboard.UpcomingShowItemViewModel

private class ComingSoonItemContent(
    private val items: List<Any>,
    private val horizontalPadding: Dp,
    private val onNotificationClicked: (UpcomingShowItemViewModel) -> Unit,
    private val onFavoriteClicked: (UpcomingShowItemViewModel) -> Unit,
    private val onShowDetailsClicked: (UpcomingShowItemViewModel) -> Unit,
    private val onPlayVideoClicked: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // Throws ClassCastException if the item at this index is not an UpcomingShowItemViewModel,
        // and IndexOutOfBoundsException if i is outside items.
        val show = items[i] as UpcomingShowItemViewModel
        // Example: with horizontalPadding 16.dp, each row is inset 16.dp on both sides, with 0.dp
        // above and 20.dp below, which spaces consecutive rows.
        val modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = 0.dp,
                    end = horizontalPadding,
                    bottom = 20.dp,
                )
        // Forwarding callbacks are remembered per wrapped callback
        val favoriteClick = remember(onFavoriteClicked) { ComingSoonFavoriteClick(onFavoriteClicked) }
        val playVideoClick = remember(onPlayVideoClicked) { ComingSoonPlayVideoClick(onPlayVideoClicked) }
        // Notification clicks use the raw callback, while the details lambda captures this row's
        // show, so details always refer to the show at index i.
        UpcomingItem(
            modifier = modifier,
            model = show,
            onToggleNotification = onNotificationClicked,
            onToggleFavorite = favoriteClick,
            onDetailsClicked = { onShowDetailsClicked(show) },
            onTrailerClicked = playVideoClick,
        )
    }
}
