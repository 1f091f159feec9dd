/*
 * Callback object; each call goes back once through the shared navigation state.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

internal class BackFromProfile11(private val appState: NavControllerState): () -> Unit {
    override fun invoke() {
        appState.onBackClick()
    }
}
