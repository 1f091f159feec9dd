/*
 * Shows the service code screen either for a back stack entry, popping through NavControllerState
 * on back, or with back and contact callbacks given by the caller.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ServiceCodeDestination
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeScreen
import ro.telnotor.app.utils.NavJsonAdapter

@Composable
fun AnimatedContentScope.ServiceCodeDestinationContent(
    backStackEntry: NavBackStackEntry,
    appState: NavControllerState,
) {
    // Arguments decode into a nullable ServiceCodeDestination the same way as in the sibling
    // destination contents.
    val destination = NavJsonAdapter.fromJson(
        NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
        typeOf<ServiceCodeDestination?>()
    ) as ServiceCodeDestination?
    
    ServiceCodeScreen(
        navToContactUs = NavigateToContactUs(appState),
        onBackClick = {
            appState.safePopBackStack()
        }
    )
}

@Composable
fun ServiceCodeRoute(
    onBackPressed: () -> Unit,
    onDisplayContactUs: () -> Unit,
) {
    // Both callbacks go to the screen unchanged, in the same slots the destination variant fills
    // from appState.
    ServiceCodeScreen(navToContactUs = onDisplayContactUs, onBackClick = onBackPressed)
}
