/*
 * Treats every counter value as a signal to send the trial tracker data and ignores the value
 * itself.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class TrialSyncCollector(
    private val scope: CoroutineScope,
    private val service: PlaybackAccessService,
    private val tracker: VideoPositionTracker,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // A failed send is logged and swallowed, so collection of the flow goes on.
        runCatching {
            service.sendTrialTrackerData(tracker)
        }.onFailure { error ->
            debugLog("Trial tracker sync failed: ${error.message}", error)
        }
    }
}
