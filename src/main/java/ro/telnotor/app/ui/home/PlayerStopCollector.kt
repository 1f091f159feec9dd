package ro.telnotor.app.ui.home

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector
import ro.telnotor.common.player.AntenaPlayer

// Stops local playback once navigation leaves the live player, unless the stream is being cast.
internal class PlayerStopCollector(
    private val player: AntenaPlayer
) : FlowCollector<NavBackStackEntry> {
    /**
     * Runs on every emission, so stop() is called again for each further non-live entry, not just
     * on the first one.
     */
    override suspend fun emit(value: NavBackStackEntry) {
        val isLivePlayer = value.destination.route?.isLivePlayerDestination() == true

        // Stops playback on every destination that is not a live player, except while
        // player.isCasting is true: playback then belongs to the remote device.
        if (!isLivePlayer && !player.isCasting) {
            player.stop()
        }
    }
}
