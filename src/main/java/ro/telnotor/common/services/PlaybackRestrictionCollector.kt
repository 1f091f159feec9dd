/*
 * Maps each pair of device and trial flags to one PlaybackRestriction and forwards it downstream.
 * A device denial wins over everything, and a free stream is granted even after the trial has
 * ended.
 */
package ro.telnotor.common.services

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackRestrictionCollector(
    private val collector: FlowCollector<PlaybackRestriction>,
    private val stream: VideoPlaybackStream
) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val devicePlaybackAllowed = value.first
        val trialViewingAvailable = value.second
        // The order of the branches matters, for example device allowed, a paid stream and no
        // trial left gives TrialEnded.
        val restriction = when {
            !devicePlaybackAllowed -> PlaybackRestriction.DeviceAccessDenied
            stream.free -> PlaybackRestriction.AccessGranted
            !trialViewingAvailable -> PlaybackRestriction.TrialEnded
            else -> PlaybackRestriction.AccessGranted
        }
        collector.emit(restriction)
    }
}
