/*
 * Provides the result object for a Compose disposable effect, so that a lifecycle observer is
 * detached when the effect is disposed.
 */
package ro.telnotor.app.ui.profile

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * [DisposableEffectResult] that removes [observer] from [lifecycleState] on dispose.
 */
class LifecycleObserverRemoval(
  private val lifecycleState: Lifecycle,
  private val observer: LifecycleEventObserver
) : DisposableEffectResult {
  override fun dispose() {
    // Removal matches by instance, so this must be the same observer that was added earlier.
    lifecycleState.removeObserver(observer)
  }
}
