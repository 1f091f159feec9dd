/*
 * Builds the profile tab's screen and connects each ProfileScreen callback to navigation. The
 * class takes a NavControllerState and builds every handler from it, using a method reference,
 * lambdas and NavigateTo callable objects. The ProfileRoute function instead receives each handler
 * ready-made from its caller. Both end in a single ProfileScreen call that fills the same eight
 * callback parameters.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.profile.ProfileScreen
import ro.telnotor.app.utils.NavJsonAdapter
import ro.telnotor.app.ui.MessageCenterDestination

/**
 * Keeps appState so that the handlers are built from it on each composition rather than supplied
 * from outside.
 */
class ProfileComposable(private val appState: NavControllerState) {
    /**
     * The messages handler passes the MessageCenterDestination object itself to navigate, while
     * contact-us passes ContactUsDestination's action(). The auth handler opens a login popup
     * instead of navigating.
     */
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Decode the destination from the entry's navigation arguments
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<ProfileDestination?>()
        ) as ProfileDestination?
        ProfileScreen(
            onAuthClick = appState::openLoginPopup,
            onSubscribeClick = NavigateToSubscription(appState),
            onFavoritesClicked = NavigateToFavorites(appState),
            onMessagesClicked = { appState.navigate(MessageCenterDestination()) },
            onTvAuthorizationClicked = NavigateToTvAuthorization(appState),
            onSettingsClicked = NavigateToSettings(appState),
            onMoreClicked = NavigateToMore(appState),
            navToContactUs = { appState.navigate(ContactUsDestination().action()) },
        )
    }
}

/**
 * The profile tab. Sign-in and sign-up end back on this screen, which the graph handles; the
 * screen itself opens the auth flow, the paywall and the profile pages.
 */
@Composable
fun ProfileRoute(
    onLoginSuccess: () -> Unit,
    onSignupSuccessful: () -> Unit,
    onDisplayContactUs: () -> Unit,
    onBackClick: () -> Unit,
    onDisplayLogin: () -> Unit,
    onDisplaySubscription: () -> Unit,
    onDisplayFavorites: () -> Unit,
    onDisplayMessageCenter: () -> Unit,
    onDisplayTvAuthorization: () -> Unit,
    onDisplaySettings: () -> Unit,
    onDisplayMore: () -> Unit,
) {
    // Each display callback maps one-to-one onto a ProfileScreen parameter, so onAuthClick takes
    // onDisplayLogin and navToContactUs takes onDisplayContactUs.
    ProfileScreen(
        onAuthClick = onDisplayLogin,
        onSubscribeClick = onDisplaySubscription,
        onFavoritesClicked = onDisplayFavorites,
        onMessagesClicked = onDisplayMessageCenter,
        onTvAuthorizationClicked = onDisplayTvAuthorization,
        onSettingsClicked = onDisplaySettings,
        onMoreClicked = onDisplayMore,
        navToContactUs = onDisplayContactUs,
    )
}
