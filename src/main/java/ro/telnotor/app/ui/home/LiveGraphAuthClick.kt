/*
 * Navigates the nav controller state to the auth route when invoked as a no-argument function.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

internal class LiveGraphAuthClick(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
