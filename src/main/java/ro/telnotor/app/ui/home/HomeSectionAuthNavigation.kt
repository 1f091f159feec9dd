package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

/** Opens the authentication screen from inside a home section. */
internal class HomeSectionAuthNavigation(
    private val appState: NavControllerState,
) : () -> Unit {

    /**
     * Uses the same static auth route as the other auth navigations and passes no section state.
     */
    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
