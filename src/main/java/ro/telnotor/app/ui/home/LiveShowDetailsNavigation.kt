/*
 * Callback taking a show slug: each call builds a LiveShowDetailsDestination for that slug and
 * navigates to its action, passing the slug through as given.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.LiveShowDetailsDestination

private class LiveShowDetailsNavigation(
    private val appState: NavControllerState
) : (String) -> Unit {
    override fun invoke(slug: String) {
        appState.navigate(LiveShowDetailsDestination(slug).action())
    }
}
