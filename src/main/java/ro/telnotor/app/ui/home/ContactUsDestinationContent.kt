/*
 * Shows the contact form either for a back stack entry, where back pops through the shared
 * NavControllerState, or for a caller that supplies its own back callback.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.contactus.ContactUsScreen
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.utils.NavJsonAdapter

@Composable
fun AnimatedContentScope.ContactUsDestinationContent(
    backStackEntry: NavBackStackEntry,
    appState: NavControllerState,
) {
    // wrapInternal presents the entry's arguments Bundle as a JSON value at the root path, and
    // fromJson reads that value back as the destination type; the cast to a nullable type lets a
    // null result through without throwing.
    val destination = NavJsonAdapter.fromJson(
        NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
        typeOf<ContactUsDestination?>()
    ) as ContactUsDestination?
    
    ContactUsScreen {
        appState.safePopBackStack()
    }
}

/**
 * Back, from the app bar or after the message is sent, leaves the form.
 */
@Composable
fun ContactUsRoute(
    onError: () -> Unit,
    onSubmit: () -> Unit,
    onBackPressed: () -> Unit,
) {
    ContactUsScreen(onBackClick = onBackPressed)
}
