/*
 * Clears the shared preview and reports the preview as closed to the nav state whenever the flow
 * emits false. Values of true are ignored.
 */
package ro.telnotor.app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class PreviewOpenCollector(
    private val appState: NavControllerState,
    private val previewState: MutableState<BasePreview?>,

) : FlowCollector<Boolean> {
    override suspend fun emit(isOpen: Boolean) {
        if (!isOpen) {
            previewState.value = null
            appState.updatePreviewIsOpen(false)
        }
    }
}
