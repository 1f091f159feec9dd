package ro.telnotor.app.ui.home

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector
import ro.telnotor.common.player.AntenaPlayer

// Stops local playback once navigation leaves the live player, unless the stream is being cast.
private class PlayerStopCollector(
    private val player: AntenaPlayer
) : FlowCollector<NavBackStackEntry> {
    /**
     * Runs on every emission, so stop() is called again for each further non-live entry, not just
     * on the first one.
     */
    override suspend fun emit(entry: NavBackStackEntry) {
        // While casting, playback belongs to the remote device, so leaving the player screen must
        // not stop it.
        if (!isLivePlayerDestination(entry.destination.route) &&
            !player.isCasting
        ) {
            player.stop()
        }
    }
}
