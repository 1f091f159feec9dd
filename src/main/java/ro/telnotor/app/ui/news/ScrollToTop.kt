/*
 * Jumps a lazy list to its first item without animation.
 */
package ro.telnotor.app.ui.news

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(listState: LazyListState) {
    listState.scrollToItem(0, 0)
}
