/*
 * Zero-argument callback that builds a fresh TV-authorization destination per call and navigates
 * the shared state to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.TvAuthorizationDestination

internal class NavigateToTvAuthorization(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate TvAuthorizationDestination().action()
    }
}
