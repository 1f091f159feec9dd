/*
 * No-argument callback that passes each back press to the state holder's onBackClick handler.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

private class BackClickAction(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.onBackClick()
    }
}
