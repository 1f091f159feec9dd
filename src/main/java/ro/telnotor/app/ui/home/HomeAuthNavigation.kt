/*
 * Implements a no-argument callback that sends the shared navigation controller to the
 * authentication destination by its route string.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

/** Opens the authentication screen. */
internal class HomeAuthNavigation(
    private val appState: NavControllerState,
) : () -> Unit {

    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
