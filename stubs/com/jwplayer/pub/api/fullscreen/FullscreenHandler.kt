// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// told when the player enters or leaves fullscreen, to lay the screen out for it.
package com.jwplayer.pub.api.fullscreen

import android.view.ViewGroup

interface FullscreenHandler {
    fun onFullscreenRequested()

    fun onFullscreenExitRequested()

    fun onAllowFullscreenPortraitChanged(allowFullscreenPortrait: Boolean)

    fun onAllowRotationChanged(allowRotation: Boolean)

    fun setUseFullscreenLayoutFlags(useFullscreenLayoutFlags: Boolean)

    fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams?)
}
