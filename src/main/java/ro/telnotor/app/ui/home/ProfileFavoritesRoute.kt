/*
 * Hosts the favorites screen in two ways: a class that wires its callbacks to NavControllerState,
 * and a composable that takes each callback from its caller.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.favorites.FavoritesScreen
import ro.telnotor.app.ui.profile.FavoritesDestination
import ro.telnotor.app.utils.NavJsonAdapter

class ProfileFavoritesRoute(private val appState: NavControllerState) {
    /**
     * An extension on AnimatedContentScope, so it can only be called inside animated content such
     * as a navigation host. It decodes the entry's arguments into a FavoritesDestination, then
     * sends the back, login, contact and show-details actions to appState, and the dashboard
     * action to the dashboardGraph route.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Decodes the destination from the entry's arguments
        val args = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<FavoritesDestination?>()
        ) as FavoritesDestination?

        FavoritesScreen(
            onBackClicked = appState::backPress,
            navToAuth = appState::openLoginPopup,
            navToDashboard = { appState.navigate(NavigationItem.Dashboard.route) },
            navToContactUs = NavigateToContactUs(appState),
            navToShowDetails = appState::navigateToVodShow,
        )
    }
}

/**
 * My list. An empty list leads to the dashboard tab; a show opens its details.
 */
@Composable
fun FavoritesRoute(
    backPressed: () -> Unit,
    onDisplayChannel: PublicSlugNavigation,
    onDisplayVod: (slug: String) -> Unit,
    onDisplayLogin: () -> Unit,
    onDisplayDashboard: () -> Unit,
    onDisplayContactUs: () -> Unit,
) {
    // Forwards the given callbacks one to one.
    FavoritesScreen(
        onBackClicked = backPressed,
        navToAuth = onDisplayLogin,
        navToDashboard = onDisplayDashboard,
        navToContactUs = onDisplayContactUs,
        navToShowDetails = onDisplayVod,
    )
}
