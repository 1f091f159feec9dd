package ro.telnotor.app.ui.player.surface

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A standalone [LifecycleOwner] that follows the host lifecycle, except that
 * it is only destroyed when the surface leaves composition.
 */
internal class SurfaceLifecycleOwner : LifecycleOwner {
    /**
     * Exposed so the composable can forward host events and force DESTROYED itself.
     */
    val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
}
