/*
 * Feeds the seconds counter into the access check at most once per ten-second window, matching the
 * ten seconds each check adds.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.sample

internal class AccessTrackerSampler(
    private val tracker: VideoPositionTracker,
    private val service: PlaybackAccessService,
) {
    @OptIn(FlowPreview::class)
    suspend operator fun invoke(scope: CoroutineScope) {
        tracker.secondsCounter
            .sample(10_000L)
            .collect(AccessTrackerCollector(scope, service))
    }
}
