/*
 * Converts an item slug into a dashboard show-details destination and navigates to its action on
 * each call.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination

/** Opens the show detail. */
internal class HomeShowDetailsNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(itemSlug: String) {
        appState.navigate(DashboardShowDetailsDestination(itemSlug).action())
    }
}
