package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.SearchDestination
import ro.telnotor.app.ui.search.SearchScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Navigation content for the search route; it takes no bottom-bar toggle, unlike the dashboard.
 */
class HomeSearchComposable2(
    private val appState: NavControllerState,
    private val onDisplayShowPreview: (Int) -> Unit,
    private val onDisplayEpisodePreview: (Int, Int) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Route arguments are decoded from the back stack entry; the screen itself is called with its defaults
        val args = NavJsonAdapter.fromJson(NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT), typeOf<SearchDestination?>()) as SearchDestination?
        val onBackClick = remember(appState) { HomeSearchCallback1(appState) }
        val onShowPressed = remember(appState) { HomeSearchCallback2(appState) }
        val onEpisodePressed = remember(appState) { HomeSearchCallback3(appState) }
        val onChannelPressed = remember(appState) { HomeSearchCallback4(appState) }
        // Forwarded as given; only the episode preview is wrapped, keyed on the function passed
        // in.
        val onDisplayShowPreview = onDisplayShowPreview
        val onDisplayEpisodePreview = remember(onDisplayEpisodePreview) { HomeSearchCallback5(onDisplayEpisodePreview) }
        SearchScreen(
            onBackClick = onBackClick,
            onShowPressed = onShowPressed,
            onEpisodePressed = onEpisodePressed,
            onChannelPressed = onChannelPressed,
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = onDisplayEpisodePreview)
    }
}
