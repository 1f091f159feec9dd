/*
 * Callback that, on each invocation, navigates appState to the action of a newly built
 * ContactUsDestination.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.ContactUsDestination

internal class NewsDetailsContactUsClick(
    private val appState: NavControllerState,
) : () -> Unit {
    override fun invoke() {
        appState.navigate(ContactUsDestination().action())
    }
}
