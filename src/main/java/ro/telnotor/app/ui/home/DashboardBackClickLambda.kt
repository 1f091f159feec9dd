/*
 * A no-argument callback that forwards each invocation to appState.onBackClick().
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

private class DashboardBackClickLambda(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.onBackClick()
    }
}
