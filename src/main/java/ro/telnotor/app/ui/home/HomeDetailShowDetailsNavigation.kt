/*
 * Turns an item slug into navigation to the dashboard show-details destination, building a fresh
 * destination for each call and navigating by its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination

/** Opens the show detail from a detail screen. */
internal class HomeDetailShowDetailsNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(itemSlug: String) {
        appState.navigate(DashboardShowDetailsDestination(itemSlug).action())
    }
}
