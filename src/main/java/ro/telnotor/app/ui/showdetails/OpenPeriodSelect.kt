/*
 * Opens the period picker in the form that suits the window: a dialog, by setting its flag, on
 * extended widths, otherwise the bottom sheet, suspending while it opens.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

internal suspend fun openPeriodSelect(
    extendedWindowSize: Boolean,
    periodSelectSheetState: ModalBottomSheetState,
    displayPeriodSelectDialog: MutableState<Boolean>,
) {
    if (extendedWindowSize) {
        displayPeriodSelectDialog.value = true
    } else {
        periodSelectSheetState.show()
    }
}
