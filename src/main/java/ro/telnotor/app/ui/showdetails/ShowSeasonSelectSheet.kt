package ro.telnotor.app.ui.showdetails

import androidx.compose.material.ModalBottomSheetState

/**
 * Suspends while the season sheet animates open, then returns.
 */
internal suspend fun showSeasonSelectSheet(seasonSelectSheetState: ModalBottomSheetState) {
    seasonSelectSheetState.show()
}
