/*
 * Runs the trial check on every counter value, without sampling, until collection ends.
 */
package ro.telnotor.common.services

internal class TrialTrackerSampler(
    private val tracker: VideoPositionTracker,
    private val service: PlaybackAccessService,
) {
    suspend operator fun invoke() {
        tracker.secondsCounter.collect(TrialTrackerCollector(tracker, service))
    }
}
