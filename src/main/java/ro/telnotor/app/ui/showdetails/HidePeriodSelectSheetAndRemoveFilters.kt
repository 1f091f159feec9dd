package ro.telnotor.app.ui.showdetails

import androidx.compose.material.ModalBottomSheetState

/**
 * Hides the sheet first, then notifies that the filters were removed.
 */
private suspend fun HidePeriodSelectSheetAndRemoveFilters(
    state: ModalBottomSheetState,
    onFiltersRemoved: () -> Unit,
) {
    state.hide()
    // Runs only after hide() returns; if hiding is cancelled, this callback is skipped.
    onFiltersRemoved()
}
