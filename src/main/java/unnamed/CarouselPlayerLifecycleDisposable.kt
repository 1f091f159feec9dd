/*
 * Cleanup result for a Compose disposable effect that detaches the lifecycle observer, then pauses
 * and closes the stream player.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import net.zenvevik.frameplayer.player.StreamPlayer

class CarouselPlayerLifecycleDisposable(
    private val lifecycle: Lifecycle,
    private val listener: LifecycleEventObserver,
    private val player: StreamPlayer
) : DisposableEffectResult {
    override fun dispose() {
        // Removing the observer first stops later lifecycle events from reaching the listener
        // while the player shuts down.
        lifecycle.removeObserver(listener)
        player.pause()
        player.close()
    }
}
