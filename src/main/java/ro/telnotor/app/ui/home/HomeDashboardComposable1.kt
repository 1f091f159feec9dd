package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Navigation content for the dashboard route; the three function parameters are forwarded into the
 * screen's callbacks.
 */
class HomeDashboardComposable1(
    private val appState: NavControllerState,
    private val showBottomBar: (Boolean) -> Unit,
    private val onDisplayShowPreview: (Int) -> Unit,
    private val onDisplayEpisodePreview: (Int, Int) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Route arguments are decoded from the back stack entry; the screen itself is called with its defaults
        val args = NavJsonAdapter.fromJson(NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT), typeOf<DashboardDestination?>()) as DashboardDestination?
        val onBackClick = remember(appState) { HomeDashboardCallback1(appState) }
        val onContinuePressed = remember(appState) { HomeDashboardCallback2(appState) }
        val onShowPressed = remember(appState) { HomeDashboardCallback3(appState) }
        // Keyed on the constructor's showBottomBar, which this local shadows from here on.
        val showBottomBar = remember(showBottomBar) { HomeDashboardCallback4(showBottomBar) }
        val onHotChannelPressed = remember(appState) { HomeDashboardCallback5(appState) }
        val onDisplayHotChannelPreview = remember(appState) { HomeDashboardCallback6(appState) }
        val onEpisodePressed = remember(appState) { HomeDashboardCallback7(appState) }
        val onEpisodePressedInline = remember(appState) { HomeDashboardCallback8(appState) }
        val onChannelPressed = remember(appState) { HomeDashboardCallback9(appState) }
        val onShowPressedInline = remember(appState) { HomeDashboardCallback10(appState) }
        val onDisplayTopPickPreview = remember(appState) { HomeDashboardCallback11(appState) }
        val onHotStationPreviewAvailable = remember(appState) { HomeDashboardCallback12(appState) }
        val onFeaturedSectionNavigate = remember(appState) { HomeDashboardCallback13(appState) }
        // Passed through unwrapped, so the screen sees exactly the instance the caller supplied.
        val onDisplayShowPreview = onDisplayShowPreview
        // Unlike the show preview, this one is wrapped, and rebuilt only when the function passed
        // in changes.
        val onDisplayEpisodePreview = remember(onDisplayEpisodePreview) { HomeDashboardCallback14(onDisplayEpisodePreview) }
        val onMessageClick = remember(appState) { HomeDashboardCallback15(appState) }
        HomeScreen(
            onBackClick = onBackClick,
            onContinuePressed = onContinuePressed,
            onShowPressed = onShowPressed,
            showBottomBar = showBottomBar,
            onHotChannelPressed = onHotChannelPressed,
            onDisplayHotChannelPreview = onDisplayHotChannelPreview,
            onEpisodePressed = onEpisodePressed,
            onChannelPressed = onChannelPressed,
            onShowPressedInline = onShowPressedInline,
            onEpisodePressedInline = onEpisodePressedInline,
            onDisplayTopPickPreview = onDisplayTopPickPreview,
            onHotStationPreviewAvailable = onHotStationPreviewAvailable,
            onFeaturedSectionNavigate = onFeaturedSectionNavigate,
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = onDisplayEpisodePreview,
            onMessageClick = onMessageClick)
    }
}
