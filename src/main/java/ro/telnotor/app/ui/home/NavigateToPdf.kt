/*
 * One-argument callback that wraps the given link in a new PDF web-view destination and navigates
 * the shared state to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.webview.PdfWebViewDestination

internal class NavigateToPdf(private val appState: NavControllerState) : (String) -> Unit {
    override fun invoke(link: String) {
        appState navigate PdfWebViewDestination(link).action()
    }

}
