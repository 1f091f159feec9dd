/*
 * Callable that takes a web link name and navigates appState to the PDF web view destination's
 * action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.webview.PdfWebViewDestination

class PdfWebViewLinkNav(private val appState: NavControllerState) : (String) -> Unit {
    override fun invoke(link: String) {
        appState.navigate(PdfWebViewDestination(link).action())
    }
}
