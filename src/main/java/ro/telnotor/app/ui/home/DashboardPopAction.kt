package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

class DashboardPopAction(private val appState: NavControllerState) : () -> Unit {
    /**
     * Drops entries above the dashboard without saving their state; does nothing if it's absent.
     */
    override fun invoke() {
        // Return to the dashboard, keeping it on the back stack
        appState.navController.popBackStack(DashboardDestination().action(), inclusive = false, saveState = false)
    }
}
