/*
 * Zero-argument callback that builds a fresh delete-account destination per call and navigates the
 * shared state to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.DeleteAccountDestination

internal class NavigateToDeleteAccount(private val appState: NavControllerState): () -> Unit {
    override fun invoke() {
        appState navigate DeleteAccountDestination().action()
    }
}
