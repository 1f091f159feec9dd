/*
 * Implements a slug callback that navigates to the action of a newly built dashboard show-details
 * destination.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination

internal class HomeSectionShowDetailsNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(itemSlug: String) {
        appState.navigate(DashboardShowDetailsDestination(itemSlug).action())
    }
}
