/*
 * Callback that passes back handling to appState's onBackClick when invoked.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

internal class NewsGraphBackClick(
    private val appState: NavControllerState,
) : () -> Unit {
    override fun invoke() {
        appState.onBackClick()
    }
}
