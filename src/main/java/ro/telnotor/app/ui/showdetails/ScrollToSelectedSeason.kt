/*
 * Animates the seasons list to the selected index, suspending until the scroll ends.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToSelectedSeason(
    seasonsListState: LazyListState,
    selectedSeasonIndex: Int,
) {
    seasonsListState.animateScrollToItem(selectedSeasonIndex)
}
