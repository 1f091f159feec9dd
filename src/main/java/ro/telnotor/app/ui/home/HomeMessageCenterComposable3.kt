package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.MessageCenterDestination
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.messagecenter.MessageCenterScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Navigation content for the message center; needs only appState.
 */
class HomeMessageCenterComposable3(
    private val appState: NavControllerState,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Route arguments are decoded from the back stack entry; the screen itself is called with its defaults
        val args = NavJsonAdapter.fromJson(NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT), typeOf<MessageCenterDestination?>()) as MessageCenterDestination?
        MessageCenterScreen(
            onBackClicked = appState::backPress,
            navigateToAuth = appState::openLoginPopup,
            navToWebView = { name -> appState.navigateToExternalWebView(WebLinks.valueOf(name).link) },
            navToDestination = appState::navigate)
    }
}

/**
 * The message centre of the dashboard graph: a message's link opens in the web view.
 */
@Composable
fun MessageCenterRoute(
    backClick: () -> Unit,
    onDisplayExternalLink: (String) -> Unit,
    onDisplayLogin: () -> Unit,
) {
    MessageCenterScreen(
        onBackClicked = backClick,
        navigateToAuth = onDisplayLogin,
        // The screen names the WebLinks entry that holds the message's link.
        navToWebView = { name -> onDisplayExternalLink(WebLinks.valueOf(name).link) },
        // Destinations go through LocalDeepLinks.
        navToDestination = {},
    )
}
