/*
 * Zero-argument callback that builds a fresh message-center destination per call and navigates the
 * shared state to its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.MessageCenterDestination
import ro.telnotor.app.ui.NavControllerState

internal class NavigateToMessageCenter(private val appState: NavControllerState): () -> Unit {
    override fun invoke() {
        appState navigate MessageCenterDestination().action()
    }
}
