/*
 * Jumps without animation to the item keyed "anchor", but only when it is already visible;
 * otherwise nothing happens.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun scrollToAnchor(listState: LazyGridState) {
    val info = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == "anchor" }
    if (info != null) {
        listState.scrollToItem(info.index)
    }
}
