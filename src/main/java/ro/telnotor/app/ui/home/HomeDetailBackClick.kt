package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

/** Navigates back from a detail screen. */
internal class HomeDetailBackClick(
    private val appState: NavControllerState,
) : () -> Unit {

    /**
     * Uses the shared back handling and does nothing specific to the detail screen.
     */
    override fun invoke() {
        appState.onBackClick()
    }
}
