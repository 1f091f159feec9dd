/*
 * Navigates to whatever route string the caller passes, unchanged, so it must already be a
 * complete route.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

internal class HomeTabDestinationNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    override fun invoke(destination: String) {
        appState.navigate(destination)
    }
}
