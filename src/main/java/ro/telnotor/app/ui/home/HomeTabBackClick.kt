/*
 * Forwards this no-argument callback to the navigation state's back handling.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

internal class HomeTabBackClick(
    private val appState: NavControllerState,
) : () -> Unit {

    override fun invoke() {
        appState.onBackClick()
    }
}
