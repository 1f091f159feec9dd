/*
 * Suspends while the season sheet animates closed, then returns.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSeasonSelectSheet(seasonSelectSheetState: ModalBottomSheetState) {
    seasonSelectSheetState.hide()
}
