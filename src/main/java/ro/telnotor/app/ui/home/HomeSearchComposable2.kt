package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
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
    private val onDisplayShowPreview: (String) -> Unit,
    private val onDisplayEpisodePreview: (String, Boolean) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Route arguments are decoded from the back stack entry; the screen itself is called with its defaults
        val args = NavJsonAdapter.fromJson(NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT), typeOf<SearchDestination?>()) as SearchDestination?
        SearchScreen(
            onBackClick = appState::backPress,
            onShowDetailsClicked = appState::navigateToVodShow,
            navToAuth = appState::openLoginPopup,
            onPlayVideoClicked = appState::navigateToVideo,
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = { onDisplayEpisodePreview(it, true) })
    }
}

/**
 * The search screen of the dashboard graph: a show opens its details, an episode plays, and its
 * preview offers the way to its show.
 */
@Composable
fun SearchRoute(
    onBackPressed: () -> Unit,
    onDisplayEpisodePreview: (String, Boolean) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onShowSelected: (String) -> Unit,
    onVideoSelected: (String) -> Unit,
    onDisplayLogin: () -> Unit,
) {
    SearchScreen(
        onBackClick = onBackPressed,
        onShowDetailsClicked = onShowSelected,
        navToAuth = onDisplayLogin,
        onPlayVideoClicked = onVideoSelected,
        onDisplayShowPreview = onDisplayShowPreview,
        onDisplayEpisodePreview = { onDisplayEpisodePreview(it, true) },
    )
}
