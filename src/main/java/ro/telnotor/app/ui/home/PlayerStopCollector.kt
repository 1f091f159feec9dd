package ro.telnotor.app.ui.home

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector
import ro.telnotor.common.player.AntenaPlayer

internal class PlayerStopCollector(
    private val player: AntenaPlayer
) : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(value: NavBackStackEntry) {
        val isLivePlayer = isLivePlayerDestination(value.destination.route)

        // Stops playback on every destination that is not a live player, except while
        // player.isCasting is true.
        if (!isLivePlayer && !player.isCasting) {
            player.stop()
        }
    }
}
