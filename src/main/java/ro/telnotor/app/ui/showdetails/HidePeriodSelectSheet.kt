/*
 * Suspends until the given bottom sheet finishes its hide animation.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.material.ModalBottomSheetState

private suspend fun HidePeriodSelectSheet(
    state: ModalBottomSheetState,
) {
    state.hide()
}
