/*
 * No-argument callback that navigates to the action of a newly built ScheduleDestination each time
 * it runs.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.ScheduleDestination

private class ScheduleNavigation(
    private val appState: NavControllerState
) : () -> Unit {
    override fun invoke() {
        appState.navigate(ScheduleDestination().action())
    }
}
