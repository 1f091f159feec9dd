package ro.telnotor.app.ui.home

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import ro.telnotor.app.ui.CategoryWebViewDestination
import ro.telnotor.app.ui.NavControllerState

/**
 * Opens a web link in [ro.telnotor.app.ui.CategoryWebViewDestination]. The link is URL-encoded
 * so it can be passed as a route argument.
 */
internal class HomeWebLinkNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(webLink: String) {
        val encoded = URLEncoder.encode(webLink, StandardCharsets.UTF_8.toString())
        appState.navigate(CategoryWebViewDestination(encoded).action())
    }
}
