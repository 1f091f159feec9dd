/*
 * Zero-argument callback that asks the shared navigation state to step back.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

internal class BackFromProfile10(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.onBackClick()
    }
}
