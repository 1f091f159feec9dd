/*
 * Compose effect cleanup for the live screen's full-screen mode. When the effect leaves
 * composition, it turns off the player's app-owned full-screen handling. It then calls
 * setLiveFullScreen with false, using the controllers, activity and window-size flag it was built
 * with.
 */
package ro.telnotor.app.ui.live

import android.app.Activity

import androidx.compose.runtime.DisposableEffectResult

import com.google.accompanist.systemuicontroller.SystemUiController

import ro.telnotor.app.ui.player.AppUiController

class LiveFullScreenDisposable(
    val viewModel: LiveViewModel,
    val appUiController: AppUiController,
    val activity: Activity,
    val extendedWindowSize: Boolean,
    val systemUiController: SystemUiController,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.player.setAppOwnedFullscreenHandling(false)
        setLiveFullScreen(
            appUiController,
            activity,
            extendedWindowSize,
            systemUiController,
            false,
        )
    }
}
