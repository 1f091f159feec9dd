/*
 * A no-argument callback that navigates to the action of a freshly built ContactUsDestination each
 * time.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

internal class LiveGraphContactUsClick(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.navigate(ContactUsDestination().action())
    }
}
