/*
 * No-argument callable that navigates appState to the action of a newly built ContactUsDestination
 * on every call.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

class ProfileContactUsNav4(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.navigate(ContactUsDestination().action())
    }
}
