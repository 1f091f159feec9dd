/*
 * Shows the settings screen in one of two ways. For a back stack entry, back pops through
 * NavControllerState and the contact callback comes from NavigateToContactUs. Otherwise a caller
 * passes its own callbacks.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.SettingsDestination
import ro.telnotor.app.ui.profile.settings.SettingsScreen
import ro.telnotor.app.utils.NavJsonAdapter

@Composable
fun AnimatedContentScope.SettingsDestinationContent(
    backStackEntry: NavBackStackEntry,
    appState: NavControllerState,
) {
    // Arguments decode into a nullable SettingsDestination, as in the sibling destination
    // contents.
    val destination = NavJsonAdapter.fromJson(
        NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
        typeOf<SettingsDestination?>()
    ) as SettingsDestination?
    
    SettingsScreen(
        navToContactUs = NavigateToContactUs(appState),
        onBackClick = {
            appState.safePopBackStack()
        },
    )
}

/**
 * The notification switches. The screen offers no delete-account, logout or web links.
 */
@Composable
fun SettingsRoute(
    onDisplayDeleteAccount: () -> Unit,
    onLogout: () -> Unit,
    onDisplayWebView: (url: String) -> Unit,
    onDisplayPdf: (webLinkName: String) -> Unit,
    onDisplayContactUs: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Only onDisplayContactUs and onBackPressed reach SettingsScreen, as navToContactUs and
    // onBackClick, so the settings screen gets the same two actions as in the destination variant.
    SettingsScreen(navToContactUs = onDisplayContactUs, onBackClick = onBackPressed)
}
