/*
 * Shows the in-app web view for a back stack entry in one of two ways. The class rebuilds a
 * WebViewDestination from the entry's arguments bundle, and the route function reads the
 * webLinkName string directly.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.webview.WebViewDestination
import ro.telnotor.app.ui.webview.WebViewScreen
import ro.telnotor.app.utils.NavJsonAdapter

class WebViewComposable(private val appState: NavControllerState) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Decode the destination from the entry's navigation arguments
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<WebViewDestination?>()
        ) as WebViewDestination?
        destination?.let {
            // Renders only when decoding yields a destination, and its back button calls
            // appState.onBackClick rather than a caller's callback.
            WebViewScreen(webLinkName = it.webLinkName, onBackClick = { appState.onBackClick() })
        }
    }
}

/**
 * A WebLinks entry, by its name, in the in-app web view.
 */
@Composable
fun WebViewRoute(
    backStackEntry: NavBackStackEntry,
    onBackPressed: () -> Unit,
) {
    // Null arguments or a missing webLinkName key produce no screen, and the caller's
    // onBackPressed handles back presses.
    backStackEntry.arguments?.getString("webLinkName")?.let { WebViewScreen(webLinkName = it, onBackClick = onBackPressed) }
}
