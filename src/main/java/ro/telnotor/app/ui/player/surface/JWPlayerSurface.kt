/*
 * Hosts a JW Player view inside Compose and binds it to an AntenaPlayer. A view is created per
 * player instance and handed to the player through attachSurface, together with a separate
 * lifecycle owner. The view is detached when it is released or when this composable leaves
 * composition. That owner mirrors every host lifecycle event except ON_DESTROY, so a host passing
 * through destroy does not tear down the surface; only disposal of this composable marks it
 * DESTROYED.
 */
package ro.telnotor.app.ui.player.surface

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.jwplayer.pub.view.JWPlayerView
import ro.telnotor.app.player.JwPlayerSurfaceHost
import ro.telnotor.app.ui.utils.findActivity
import ro.telnotor.common.player.AntenaPlayer

/**
 * Compose-Android interop wrapper around the JW Player View.
 *
 * LifecycleOwner handling: the View gets its own owner that follows the host's
 * lifecycle but is only destroyed when this surface leaves composition.
 */
@Composable
fun JWPlayerSurface(player: AntenaPlayer, modifier: Modifier = Modifier) {
    val hostLifecycleOwner = LocalLifecycleOwner.current
    val hostLifecycle = hostLifecycleOwner.lifecycle
    val surfaceLifecycleOwner = remember { SurfaceLifecycleOwner() }

    DisposableEffect(hostLifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event != Lifecycle.Event.ON_DESTROY) {
                surfaceLifecycleOwner.registry.handleLifecycleEvent(event)
            }
        }
        // A newly added observer is replayed the events up to the host's current state, so the
        // surface owner catches up at once.
        hostLifecycle.addObserver(observer)
        onDispose {
            hostLifecycle.removeObserver(observer)
            // Setting DESTROYED directly walks the owner down through its remaining states,
            // covering the ON_DESTROY the observer never forwards.
            surfaceLifecycleOwner.registry.currentState = Lifecycle.State.DESTROYED
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        key(player) {
            AndroidView(
                factory = { ctx ->
                    val view: JWPlayerView = JWPlayerView(ctx)
                    val activity = ctx.findActivity()
                        ?: error("JWPlayerSurface must be hosted in an Activity context")
                    player.attachSurface(
                        JwPlayerSurfaceHost(activity, surfaceLifecycleOwner, view),
                    )
                    view
                },
                modifier = Modifier.fillMaxSize(),
                onRelease = {
                    player.detachSurface()
                },
            )
        }
    }

    // Detach when the surface leaves composition.
    DisposableEffect(player) {
        onDispose { player.detachSurface() }
    }
}
