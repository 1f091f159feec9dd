/*
 * Detaches a lifecycle observer when a disposable effect ends.
 */
package ro.telnotor.app.ui.news

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(private val lifecycle : Lifecycle, private val observer: LifecycleEventObserver) :
    DisposableEffectResult {
    /**
     * Without this removal, the observer keeps getting lifecycle events after the effect ends.
     */
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
