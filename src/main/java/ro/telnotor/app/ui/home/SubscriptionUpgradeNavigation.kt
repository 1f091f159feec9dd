/*
 * No-argument callback that navigates to a freshly built SubscriptionDestination's action, the
 * same target that SubscriptionNavigation opens.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.SubscriptionDestination

private class SubscriptionUpgradeNavigation(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.navigate(SubscriptionDestination().action())
    }
}
