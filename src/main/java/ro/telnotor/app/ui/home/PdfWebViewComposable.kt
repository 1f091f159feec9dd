/*
 * Shows the PDF web view for a back stack entry in one of two ways. The class rebuilds a
 * PdfWebViewDestination from the entry's arguments bundle, and the route function reads the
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
import ro.telnotor.app.ui.webview.PdfWebViewDestination
import ro.telnotor.app.ui.webview.PdfWebViewScreen
import ro.telnotor.app.utils.NavJsonAdapter

class PdfWebViewComposable(private val appState: NavControllerState) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Decode the destination from the entry's navigation arguments
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<PdfWebViewDestination?>()
        ) as PdfWebViewDestination?
        destination?.let {
            // When decoding yields a null destination, nothing is rendered, and back presses go
            // through appState rather than a caller's callback.
            PdfWebViewScreen(webLinkName = it.webLinkName, onBackClick = { appState.onBackClick() })
        }
    }
}

/**
 * A WebLinks entry, by its name, shown through the document viewer.
 */
@Composable
fun PdfWebViewRoute(
    backStackEntry: NavBackStackEntry,
    onBackPressed: () -> Unit,
) {
    // If arguments are null or have no webLinkName key, the screen is skipped and this composable
    // stays empty.
    backStackEntry.arguments?.getString("webLinkName")?.let { PdfWebViewScreen(webLinkName = it, onBackClick = onBackPressed) }
}
