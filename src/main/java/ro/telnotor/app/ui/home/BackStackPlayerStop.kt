/*
 * Suspending callback that collects the navigation controller's current back-stack entry flow,
 * handing each emitted entry to a PlayerStopCollector that wraps the player.
 */
package ro.telnotor.app.ui.home

import kotlinx.coroutines.CoroutineScope
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.common.player.AntenaPlayer

private class BackStackPlayerStop(
    private val appState: NavControllerState,
    private val player: AntenaPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect does not return while the flow keeps emitting, so invoke stays suspended for as
        // long as the flow runs.
        appState.navController.currentBackStackEntryFlow.collect(
            PlayerStopCollector(player)
        )
    }
}
