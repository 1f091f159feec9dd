/*
 * Removes a lifecycle observer from its lifecycle when a Compose disposable effect is disposed.
 */
package ro.telnotor.app.ui.news

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class ComingSoonOnDispose(
    private val lifecycleState: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change, so observation
     * stops.
     */
    override fun dispose() {
        lifecycleState.removeObserver(observer)
    }
}
