/*
 * A slug callback that navigates to the action of a LiveShowDetailsDestination built from that
 * slug.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.LiveShowDetailsDestination

internal class LiveGraphShowDetailsClick(private val appState: NavControllerState) : (String) -> Unit {
    override fun invoke(slug: String) {
        appState.navigate(LiveShowDetailsDestination(slug).action())
    }
}
