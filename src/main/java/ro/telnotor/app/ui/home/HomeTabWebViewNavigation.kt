/*
 * Opens a URL in the web view destination; unlike the category web-link navigations, the URL is
 * passed on without encoding.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.webview.WebViewDestination

internal class HomeTabWebViewNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(url: String) {
        appState.navigate(WebViewDestination(url).action())
    }
}
