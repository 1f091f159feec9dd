/*
 * Shows the preferences screen for a back stack entry or with caller-supplied callbacks. With a
 * back stack entry, sign-in opens the login popup, close pops the back stack and contact uses the
 * callback from NavigateToContactUs.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.preferences.PreferencesScreen
import ro.telnotor.app.ui.profile.PreferencesDestination
import ro.telnotor.app.utils.NavJsonAdapter

@Composable
fun AnimatedContentScope.PreferencesDestinationContent(
    backStackEntry: NavBackStackEntry,
    appState: NavControllerState,
) {
    // Arguments decode into a nullable PreferencesDestination, as in the other destination
    // contents.
    val destination = NavJsonAdapter.fromJson(
        NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
        typeOf<PreferencesDestination?>()
    ) as PreferencesDestination?
    
    PreferencesScreen(
        navigateToAuth = {
            appState.openLoginPopup()
        },
        onCloseClick = {
            appState.safePopBackStack()
        },
        navToContactUs = NavigateToContactUs(appState),
    )
}

/**
 * The preferences pages; a guest is sent to sign in.
 */
@Composable
fun PreferencesRoute(
    backPressed: () -> Unit,
    onDisplayLogin: () -> Unit,
    onDisplayContactUs: () -> Unit,
) {
    // navigateToAuth becomes onDisplayLogin and close becomes backPressed, which mirrors the popup
    // and pop calls of the destination variant.
    PreferencesScreen(navigateToAuth = onDisplayLogin, onCloseClick = backPressed, navToContactUs = onDisplayContactUs)
}
