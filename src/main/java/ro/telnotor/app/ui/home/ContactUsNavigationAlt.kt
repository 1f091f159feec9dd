/*
 * No-argument callback that navigates to the action of a freshly built ContactUsDestination, the
 * same target as ContactUsNavigation.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

private class ContactUsNavigationAlt(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.navigate(ContactUsDestination().action())
    }
}
