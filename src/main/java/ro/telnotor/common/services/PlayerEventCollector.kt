/*
 * Updates shared state on PlaybackAccessService from player events. A loaded stream sets the
 * device access state to true, and a cleared stream removes the session stored under the previous
 * stream's guid. All other events are ignored.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ro.telnotor.common.player.PlayerEvent

internal class PlayerEventCollector(private val service: PlaybackAccessService) :
    FlowCollector<PlayerEvent> {
    override suspend fun emit(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.StreamLoaded -> {
                debugLog(
                    "StreamLoaded guid=${event.stream.videoGuid} source=${event.stream.sourceType} live=${event.stream.isLive} free=${event.stream.free}"
                )
                service.devicePlaybackAccessState.update { true }
            }
            is PlayerEvent.StreamCleared -> {
                val guid = event.previousStream?.videoGuid
                debugLog("StreamCleared guid=$guid")
                // With no previous stream there is no guid, so no session is removed.
                if (guid != null) {
                    service.sessionsByGuid.remove(guid)
                }
            }
            else -> {}
        }
    }
}
