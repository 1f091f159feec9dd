/*
 * Sends the navigation controller to the authentication route whenever this no-argument callback
 * is invoked.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

internal class HomeNestedAuthNavigation(
    private val appState: NavControllerState,
) : () -> Unit {

    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
