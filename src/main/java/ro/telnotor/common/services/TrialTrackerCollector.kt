/*
 * Compares each seconds count with the tick limit, publishes whether trial viewing is still
 * available, and stops playback on the Main dispatcher once it isn't.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class TrialTrackerCollector(
    private val tracker: VideoPositionTracker,
    private val service: PlaybackAccessService,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        val maxTicks = tracker.maxTicks ?: return
        // With maxTicks 300, 299 is available and 300 is not.
        val isAvailable = value < maxTicks
        service.trialViewingAvailableState.value = isAvailable
        if (!isAvailable) {
            debugLog("Stopping playback: trial ended")
            withContext(Dispatchers.Main) {
                TrialEndStop(service).invoke()
            }
        }
    }
}
