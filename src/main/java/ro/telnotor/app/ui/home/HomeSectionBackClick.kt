package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

/** Navigates back from a home section. */
internal class HomeSectionBackClick(
    private val appState: NavControllerState,
) : () -> Unit {

    /**
     * Uses the shared back handling in NavControllerState and does nothing specific to the
     * section.
     */
    override fun invoke() {
        appState.onBackClick()
    }
}
