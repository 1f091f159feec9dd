/*
 * Shows the delete-account screen in one of two ways: for a back stack entry, where
 * NavControllerState drives back and the contact link, or for a caller that passes its own
 * callbacks.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.DeleteAccountDestination
import ro.telnotor.app.ui.profile.delete.DeleteAccountScreen
import ro.telnotor.app.utils.NavJsonAdapter

@Composable
fun AnimatedContentScope.DeleteAccountDestinationContent(
    backStackEntry: NavBackStackEntry,
    appState: NavControllerState,
) {
    // Arguments are decoded into a nullable DeleteAccountDestination in the same way as in the
    // other destination contents.
    val destination = NavJsonAdapter.fromJson(
        NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
        typeOf<DeleteAccountDestination?>()
    ) as DeleteAccountDestination?
    
    DeleteAccountScreen(
        onBackClicked = { appState.safePopBackStack() },
        navToContactUs = NavigateToContactUs(appState)
    )
}

@Composable
fun DeleteAccountRoute(
    onBackClick: () -> Unit,
    onAccountAnonymized: () -> Unit,
    onDisplayContactUs: () -> Unit,
) {
    // Back and the contact link are passed to the screen unchanged.
    DeleteAccountScreen(onBackClicked = onBackClick, navToContactUs = onDisplayContactUs)
}
