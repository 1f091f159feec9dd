/*
 * No-argument callable that calls appState.onBackClick every time it is invoked.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

class ProfileBackClick2(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.onBackClick()
    }
}
