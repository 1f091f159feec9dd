/*
 * Callback object that, on each call, navigates the shared navigation state to the auth
 * destination's route.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

internal class NavigateToAuthAlt(private val appState: NavControllerState): () -> Unit {
    override fun invoke() {
        appState navigate AuthDestination.route
    }
}
