/*
 * Callable that navigates appState to the auth route each time it is invoked.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

class AuthNavAction(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
