/*
 * Callback object that builds a new contact-us destination each time and navigates the shared
 * state to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

internal class NavigateToContactUsFrom47(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate ContactUsDestination().action()
    }
}
