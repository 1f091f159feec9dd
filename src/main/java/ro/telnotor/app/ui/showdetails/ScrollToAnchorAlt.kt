/*
 * Makes the same unanimated jump to the visible "anchor" item as scrollToAnchor, using ?.let
 * instead of if.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun scrollToAnchorAlt(listState: LazyGridState) {
    listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == "anchor" }?.let {
        listState.scrollToItem(it.index)
    }
}
