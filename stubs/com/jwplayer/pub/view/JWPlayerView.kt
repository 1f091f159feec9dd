// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the view a player shows its video on. Its player lives until the given lifecycle ends.
package com.jwplayer.pub.view

import android.content.Context
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jwplayer.pub.api.JWPlayer

class JWPlayerView(context: Context) : FrameLayout(context) {
    private val surface = SurfaceView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var player: Media3JWPlayer? = null

    fun getPlayer(lifecycleOwner: LifecycleOwner): JWPlayer =
        player ?: Media3JWPlayer(context, surface).also { created ->
            player = created
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    created.release()
                    player = null
                }
            })
        }
}
