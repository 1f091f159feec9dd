/*
 * Callback that, when invoked, navigates appState to the action of a newly built
 * SearchDestination.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.SearchDestination

internal class NewsGraphSearchClick(
    private val appState: NavControllerState,
) : () -> Unit {
    override fun invoke() {
        appState.navigate(SearchDestination().action())
    }
}
