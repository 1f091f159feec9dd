/*
 * No-argument callback that pops the navigation controller's back stack directly rather than going
 * through the state holder's onBackClick.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

private class PopBackStackAction(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.navController.popBackStack()
    }
}
