/*
 * Suspends while the grid jumps, without animation, to its first item.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun ScrollShowDetailsListToTop(
    listState: LazyGridState,
) {
    listState.scrollToItem(0)
}
