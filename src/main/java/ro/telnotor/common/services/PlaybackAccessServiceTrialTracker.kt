/*
 * Samples the tracker's seconds counter once every 10 seconds and passes the latest value to
 * TrialSyncCollector.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.sample

internal suspend fun collectTrialTicks(scope: CoroutineScope, accessService: PlaybackAccessService, tracker: VideoPositionTracker) {
    tracker.secondsCounter.sample(10000).collect(
        TrialSyncCollector(
            scope = scope,
            service = accessService,
            tracker = tracker
        )
    )
}
