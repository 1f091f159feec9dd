/*
 * Invoking it navigates to AuthDestination.route, exactly as LiveGraphAuthClick does when it is
 * invoked.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination

internal class LiveGraphAuthClickTwo(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.navigate(AuthDestination.route)
    }
}
