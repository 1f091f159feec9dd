/*
 * Callable that takes a show slug and navigates appState to that show's dashboard details
 * destination action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination

class DashboardShowDetailsNav(private val appState: NavControllerState) : (String) -> Unit {
    override fun invoke(slug: String) {
        appState.navigate(DashboardShowDetailsDestination(slug).action())
    }
}
