/*
 * Zero-argument callback that builds a fresh service-code destination per call and navigates the
 * shared state to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ServiceCodeDestination

internal class NavigateToServiceCode(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate ServiceCodeDestination().action()
    }
}
