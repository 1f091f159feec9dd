/*
 * Runs one access check per sampled tick: it finds the tracking session of the current stream,
 * adds ten seconds to its played total, asks the service whether access is still allowed and stops
 * the player if not. A missing stream or session, or playback that isn't trackable, ends the tick
 * after a log line. Thrown errors are logged rather than ending collection.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class AccessTrackerCollector(
    private val scope: CoroutineScope,
    private val service: PlaybackAccessService,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        runCatching {
            // first() reads the current stream; null means nothing is playing, and the tick
            // returns from emit.
            val stream = service.player.stream.first() ?: run {
                debugLog("Skipping access check: no active stream")
                return
            }
            val trackingSession = service.trackingSession(stream) ?: run {
                debugLog(
                    "Skipping access check: missing tracking metadata guid=${stream.videoGuid} source=${stream.sourceType}",
                )
                return
            }

            if (!service.player.isPlaybackTrackable) {
                debugLog(
                    "Skipping access check: playback not active guid=${trackingSession.videoGuid} state=${service.player.state.value.logName()} paused=${service.player.isPausedFlow.value} ad=${service.player.isPlayingAdFlow.value}",
                )
                return@runCatching
            }

            // Each sampled tick accounts for ten seconds of playback.
            val totalPlayTime = synchronized(trackingSession) {
                trackingSession.totalPlayTime += 10L
                trackingSession.totalPlayTime
            }
            // Division by 1000 truncates, so 65_400 gives 65.
            val position = (service.player.currentPositionFlow.value / 1000L).toLong()
            debugLog(
                "Checking access guid=${trackingSession.videoGuid} source=${trackingSession.sourceType} videoId=${trackingSession.videoId} free=${trackingSession.free} position=$position totalPlayTime=$totalPlayTime",
            )
            val hasAccess = service.checkAccess(
                position,
                trackingSession.videoGuid,
                totalPlayTime,
                trackingSession.sourceType,
                trackingSession.videoId,
                trackingSession.free,
            )
            // Written on every check, so a later grant sets it back to true.
            service.devicePlaybackAccessState.value = hasAccess
            debugLog("Access result guid=${trackingSession.videoGuid} hasAccess=$hasAccess")

            if (!hasAccess) {
                debugLog("Stopping playback: backend denied access guid=${trackingSession.videoGuid}")
                // The session is dropped before the player is stopped on the Main dispatcher.
                service.sessionsByGuid.remove(trackingSession.videoGuid)
                withContext(Dispatchers.Main) {
                    service.player.stop()
                }
            }
        }.onFailure { error ->
            debugLog("Access check failed: ${error.message}", error)
        }
    }
}
