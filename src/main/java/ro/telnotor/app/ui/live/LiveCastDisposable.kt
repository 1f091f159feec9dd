/*
 * Compose effect cleanup that stops casting on the live player, but only if it is casting.
 */
package ro.telnotor.app.ui.live

import androidx.compose.runtime.DisposableEffectResult

class LiveCastDisposable(
    val viewModel: LiveViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        if (viewModel.player.isCasting) {
            viewModel.player.stopCasting()
        }
    }
}
