package ro.telnotor.app.player

import android.view.ViewGroup
import com.jwplayer.pub.api.fullscreen.FullscreenHandler

/**
 * [FullscreenHandler] for app-owned fullscreen: fullscreen requests from the SDK are ignored,
 * and an exit request only invokes [onExitRequested].
 */
class AppOwnedFullscreenHandler(
    private val onExitRequested: () -> Unit = {},
) : FullscreenHandler {
    override fun onFullscreenRequested() {
        // Requests from the SDK are ignored.
    }

    // The app owns fullscreen. An SDK exit request is only reported through the callback and never
    // applied here.
    override fun onFullscreenExitRequested() {
        onExitRequested()
    }

    // Orientation, layout flags and layout params stay under app control, so these do nothing.
    override fun onAllowFullscreenPortraitChanged(allowFullscreenPortrait: Boolean) = Unit

    override fun onAllowRotationChanged(allowRotation: Boolean) = Unit

    override fun setUseFullscreenLayoutFlags(useFullscreenLayoutFlags: Boolean) = Unit

    override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams?) = Unit
}
