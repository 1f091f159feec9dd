/*
 * Collects every current back stack entry into a PlayerStopCollector built on the player,
 * suspending while the flow keeps emitting.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.common.player.AntenaPlayer

suspend fun collectPlayerStops(
    appState: NavControllerState,
    player: AntenaPlayer
) {
    appState.navController.currentBackStackEntryFlow.collect(
        collector = PlayerStopCollector(player = player)
    )
}
