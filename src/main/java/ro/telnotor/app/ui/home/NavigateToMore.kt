/*
 * Zero-argument callback that builds a fresh "more" destination on every call and navigates to its
 * action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.MoreDestination

internal class NavigateToMore(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate MoreDestination().action()
    }
}
