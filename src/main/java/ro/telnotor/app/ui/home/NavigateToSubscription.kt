/*
 * Zero-argument callback that builds a fresh subscription destination per call and navigates the
 * shared state to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.SubscriptionDestination

internal class NavigateToSubscription(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate SubscriptionDestination().action()
    }
}
