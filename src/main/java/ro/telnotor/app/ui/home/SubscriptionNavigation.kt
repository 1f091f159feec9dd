/*
 * No-argument callback that builds a new SubscriptionDestination on every call and navigates to
 * the action it returns.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.SubscriptionDestination

private class SubscriptionNavigation(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.navigate(SubscriptionDestination().action())
    }
}
