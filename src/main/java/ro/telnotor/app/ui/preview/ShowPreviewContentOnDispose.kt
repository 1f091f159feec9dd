/*
 * Resets the ShowPreviewViewModel's showPreview when the Compose effect that returned this object
 * is disposed.
 */
package ro.telnotor.app.ui.preview

import androidx.compose.runtime.DisposableEffectResult

import ro.telnotor.common.utils.reset

class ShowPreviewContentOnDispose(
    private val viewModel: ShowPreviewViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.showPreview.reset()
    }
}
