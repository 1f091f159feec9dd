/*
 * Zero-argument callback that builds a fresh settings destination on every call and navigates to
 * its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.SettingsDestination

internal class NavigateToSettings(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate SettingsDestination().action()
    }
}
