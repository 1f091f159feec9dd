/*
 * Bundles the activity, lifecycle owner and JW Player view that the shared player layer hands to
 * its surface.
 */
package ro.telnotor.app.player

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.jwplayer.pub.view.JWPlayerView
import ro.telnotor.common.player.PlayerSurfaceHost

internal class JwPlayerSurfaceHost(
    override val activity: Activity,
    override val lifecycleOwner: LifecycleOwner,
    val playerView: JWPlayerView
) : PlayerSurfaceHost
