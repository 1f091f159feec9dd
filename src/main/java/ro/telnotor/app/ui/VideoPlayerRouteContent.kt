/*
 * Shows the video player screen for one back-stack entry. It decodes the entry's arguments, checks
 * whether the player was reached from the popup message route, and wires each screen callback to
 * navigation. Every leaving callback sets the view model's video-screen flag to false before it
 * navigates. The setVideoScreenFlag callback sets the flag to true.
 */
package ro.telnotor.app.ui

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.home.DashboardDestination
import ro.telnotor.app.ui.player.VideoPlayerDestination
import ro.telnotor.app.ui.player.VideoPlayerScreen
import ro.telnotor.app.ui.profile.SubscriptionDestination
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination
import ro.telnotor.app.utils.NavJsonAdapter

class VideoPlayerRouteContent(
    private val appState: NavControllerState,
    private val viewModel: MainViewModel
) {
    /**
     * The arguments bundle is wrapped as JSON at the root path and decoded into a
     * VideoPlayerDestination. If decoding gives null, the !! on videoGuid throws. navFromPopup is
     * true only when the previous entry's route equals PopupMessageDestination.route.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Decode the destination arguments from the back stack entry bundle
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<VideoPlayerDestination?>()
        ) as VideoPlayerDestination?
        val isComingFromError = appState.navController.previousBackStackEntry
            ?.destination
            ?.route == PopupMessageDestination.route

        VideoPlayerScreen(
            videoGuid = destination?.videoGuid!!,
            isSubscribed = destination!!.forceResume,
            navFromPopup = isComingFromError,
            onBackClick = { 
                viewModel.setVideoScreenFlag(false)
                appState.navController.popBackStack() 
            },
            onSubscribeClick = {
                viewModel.setVideoScreenFlag(false)
                appState.navController.navigate(SubscriptionDestination().action()) {
                    // Pops the stack up to and including the player entry before showing the
                    // subscription screen, so going back from there skips the player.
                    popUpTo(VideoPlayerDestination.route) {
                        inclusive = true
                    }
                }
            },
            onShowDetailsClick = {
                viewModel.setVideoScreenFlag(false)
                appState.navigate(DashboardShowDetailsDestination(it).action())
            },
            navigateToHome = {
                viewModel.setVideoScreenFlag(false)
                appState.navController.navigate(DashboardDestination().action()) {
                    // This pop works like the subscription one: the player entry is removed, so
                    // the dashboard opens without the player beneath it.
                    popUpTo(VideoPlayerDestination.route) {
                        inclusive = true
                    }
                }
            },
            setVideoScreenFlag = {
                viewModel.setVideoScreenFlag(true)
            }
        )
    }
}
