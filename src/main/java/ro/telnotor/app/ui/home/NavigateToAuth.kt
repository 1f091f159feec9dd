/*
 * Zero-argument callback that navigates the shared navigation state to the auth destination's
 * fixed route.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

internal class NavigateToAuth(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate AuthDestination.route
    }
}
