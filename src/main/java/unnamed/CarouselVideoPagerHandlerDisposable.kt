/*
 * Disposable effect result that drops every pending callback and message posted to the handler
 * when disposed.
 */
package unnamed

import android.os.Handler

import androidx.compose.runtime.DisposableEffectResult

class CarouselVideoPagerHandlerDisposable(
    private val handler: Handler
) : DisposableEffectResult {
    override fun dispose() {
        handler.removeCallbacksAndMessages(null)
    }
}
