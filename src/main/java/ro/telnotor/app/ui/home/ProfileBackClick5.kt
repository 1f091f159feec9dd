/*
 * Callable that passes each invocation on to appState's back-click handler.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

class ProfileBackClick5(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.onBackClick()
    }
}
