/*
 * Wraps the navigation state holder as a no-argument callback that opens the authentication route
 * on every call.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

private class AuthNavigation(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
