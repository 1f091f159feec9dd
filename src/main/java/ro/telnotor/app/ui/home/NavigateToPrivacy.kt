/*
 * Zero-argument callback that builds a web-view destination with the "PRIVACY" type on each call
 * and navigates to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.webview.WebViewDestination

internal class NavigateToPrivacy(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate WebViewDestination("PRIVACY").action()
    }
}
