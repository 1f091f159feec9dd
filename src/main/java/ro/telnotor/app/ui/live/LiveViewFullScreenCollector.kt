/*
 * Collects full-screen toggles from a Boolean flow and passes each value to setLiveFullScreen,
 * together with the controllers, activity and window-size flag fixed at construction.
 */
package ro.telnotor.app.ui.live

import android.app.Activity

import com.google.accompanist.systemuicontroller.SystemUiController

import kotlinx.coroutines.flow.FlowCollector

import ro.telnotor.app.ui.player.AppUiController

private class LiveViewFullScreenCollector(
    val appUiController: AppUiController,
    val activity: Activity,
    val extendedWindowSize: Boolean,
    val systemUiController: SystemUiController,
) : FlowCollector<Boolean> {
    override suspend fun emit(
        value: Boolean,
    ) {
        // While picture-in-picture is enabled, an emitted value is dropped rather than held back,
        // so a toggle made then is not applied later.
        if (!appUiController.pictureInPictureEnabled) {
            setLiveFullScreen(
                appUiController,
                activity,
                extendedWindowSize,
                systemUiController,
                value,
            )
        }
    }
}
