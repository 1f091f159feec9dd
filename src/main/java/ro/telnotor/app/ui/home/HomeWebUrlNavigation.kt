package ro.telnotor.app.ui.home

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import ro.telnotor.app.ui.CategoryWebViewDestination
import ro.telnotor.app.ui.NavControllerState

/**
 * Opens a url in [ro.telnotor.app.ui.CategoryWebViewDestination]. The url is URL-encoded so it
 * can be passed as a route argument.
 */
internal class HomeWebUrlNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(url: String) {
        // Form encoding turns a space into "+" and "/" into "%2F", so "a b/c" becomes "a+b%2Fc"
        // and the url stays one route argument.
        val encoded = URLEncoder.encode(url, StandardCharsets.UTF_8.toString())
        appState.navigate(CategoryWebViewDestination(encoded).action())
    }
}
