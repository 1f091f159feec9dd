/*
 * Implements a no-argument callback that builds a new message-center destination on each call and
 * navigates to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.MessageCenterDestination
import ro.telnotor.app.ui.NavControllerState

/** Navigates to the message center. */
internal class HomeMessageCenterNavigation(
    private val appState: NavControllerState,
) : () -> Unit {

    override fun invoke() {
        appState.navigate(MessageCenterDestination().action())
    }
}
