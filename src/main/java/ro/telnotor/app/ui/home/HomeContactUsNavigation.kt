/*
 * Wraps navigation to a newly built contact-us destination in a no-argument callback, so the
 * caller needs no navigation state.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

/** Navigates to the contact-us screen. */
internal class HomeContactUsNavigation(
    private val appState: NavControllerState,
) : () -> Unit {

    override fun invoke() {
        appState.navigate(ContactUsDestination().action())
    }
}
