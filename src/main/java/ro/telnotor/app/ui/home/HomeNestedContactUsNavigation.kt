/*
 * Implements a no-argument callback that navigates to the action of a freshly built contact-us
 * destination.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

internal class HomeNestedContactUsNavigation(
    private val appState: NavControllerState,
) : () -> Unit {

    override fun invoke() {
        appState.navigate(ContactUsDestination().action())
    }
}
