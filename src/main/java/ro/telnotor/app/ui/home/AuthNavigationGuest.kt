/*
 * No-argument callback that sends the navigation state holder to the authentication route whenever
 * it is invoked.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

private class AuthNavigationGuest(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
