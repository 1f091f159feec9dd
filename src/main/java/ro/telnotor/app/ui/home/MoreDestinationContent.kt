package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.profile.DeleteAccountDestination
import ro.telnotor.app.ui.profile.MoreDestination
import ro.telnotor.app.ui.profile.PreferencesDestination
import ro.telnotor.app.ui.profile.ServiceCodeDestination
import ro.telnotor.app.ui.profile.SettingsDestination
import ro.telnotor.app.ui.profile.more.MoreScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Hub for the profile sub-screens. Each option navigates to a route built with create(), logout
 * goes to login, and back pops this entry. Preferences is also reachable from Settings.
 */
@Composable
fun AnimatedContentScope.MoreDestinationContent(
    backStackEntry: NavBackStackEntry,
    appState: NavControllerState,
) {
    // The bundle arguments are decoded into the nullable route type, as in the other routes.
    val destination = NavJsonAdapter.fromJson(
        NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
        typeOf<MoreDestination?>()
    ) as MoreDestination?
    
    MoreScreen(
        onGoBack = {
            appState.safePopBackStack()
        },
        onGoPreferences = {
            appState.navigateTo(PreferencesDestination.create())
        },
        onGoSettings = {
            appState.navigateTo(SettingsDestination.create())
        },
        onGoContact = {
            appState.navigateTo(ContactUsDestination.create())
        },
        onGoServiceCode = {
            appState.navigateTo(ServiceCodeDestination.create())
        },
        onGoLogout = {
            appState.openLoginPopup()
        },
        onGoDeleteAccount = {
            appState.navigateTo(DeleteAccountDestination.create())
        },
        onOpenUrl = { url ->
            appState.openExternalBrowser(url)
        },
    )
}
