package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.SubscriptionDestination
import ro.telnotor.app.ui.subscribe.SubscribeScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Hosts the subscribe screen for the profile section. Going back, skipping and picking a plan all
 * end the same way, with a call to appState.backPress.
 */
class ProfileSubscriptionRoute(private val appState: NavControllerState) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Decodes the destination from the entry's arguments
        val args = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<SubscriptionDestination?>()
        ) as SubscriptionDestination?

        SubscribeScreen(
            navToContactUs = NavigateToContactUs(appState),
            onCloseClick = appState::backPress,
            navToPdfWebView = PdfWebViewLinkNav(appState),
        )
    }
}

/**
 * The paywall. It closes on a purchase or when the user leaves it.
 */
@Composable
fun SubscriptionRoute(
    onBackPressed: () -> Unit,
    onSubscriptionCancelled: () -> Unit,
    onDisplayContactUs: () -> Unit,
    onDisplayPdf: (webLinkName: String) -> Unit,
) {
    SubscribeScreen(navToContactUs = onDisplayContactUs, onCloseClick = onBackPressed, navToPdfWebView = onDisplayPdf)
}
