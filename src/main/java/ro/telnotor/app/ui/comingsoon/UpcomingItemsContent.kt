/*
 * Renders one upcoming-show row of a lazy list by passing the item at a position, with its click
 * callbacks, to UpcomingItem, padded horizontally and 20dp below.
 */
package ro.telnotor.app.ui.comingsoon

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ro.telnotor.app.ui.home.dashboard.UpcomingShowItemViewModel

internal class UpcomingItemsContent(
    private val items: List<Any?>,
    private val horizontalPadding: Dp,
    private val onNotificationClicked: (UpcomingShowItemViewModel) -> Unit,
    private val onFavoriteClicked: (UpcomingShowItemViewModel) -> Unit,
    private val onShowDetailsClicked: (String) -> Unit,
    private val onPlayVideoClicked: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, position: Int) {
        // Throws ClassCastException if the item at this position is of another type.
        val item = items[position] as UpcomingShowItemViewModel

        // The 20dp bottom padding separates consecutive rows.
        val rowModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalPadding,
                top = 0.dp,
                end = horizontalPadding,
                bottom = 20.dp
            )

        // The favorite and trailer wrappers are remembered with their callbacks as keys, so the
        // same lambda survives recompositions until that callback changes; the other two callbacks
        // pass through directly.
        UpcomingItem(
            modifier = rowModifier,
            show = item,
            onNotificationClicked = onNotificationClicked,
            onFavoriteClicked = remember(onFavoriteClicked) { { show: UpcomingShowItemViewModel -> onFavoriteClicked(show) } },
            onDetailsClicked = onShowDetailsClicked,
            onTrailerClicked = remember(onPlayVideoClicked) { { videoGuid: String -> onPlayVideoClicked(videoGuid) } }
        )
    }
}
