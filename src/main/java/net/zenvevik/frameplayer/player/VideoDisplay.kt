/*
 * Supplies the ad container and video surface, and accepts the aspect ratio.
 */
package net.zenvevik.frameplayer.player

import android.view.View
import android.view.ViewGroup

interface VideoDisplay {

    val adViewGroup: ViewGroup

    val surfaceView: View

    fun setAspectRatio(aspectRatio: Float)
}
