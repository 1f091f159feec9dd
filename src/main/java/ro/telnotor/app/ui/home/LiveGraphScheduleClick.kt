/*
 * A no-argument callback that navigates to a new ScheduleDestination's action whenever it is
 * invoked.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.ScheduleDestination

internal class LiveGraphScheduleClick(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState.navigate(ScheduleDestination().action())
    }
}
