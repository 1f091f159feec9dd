/*
 * Zero-argument callback that builds a fresh contact-us destination on every call and navigates to
 * its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

internal class NavigateToContactUs(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate ContactUsDestination().action()
    }
}
