/*
 * The values getPlaybackRestrictionFlow emits for a stream.
 */
package ro.telnotor.common.services

sealed class PlaybackRestriction {
    object AccessGranted : PlaybackRestriction()
    object DeviceAccessDenied : PlaybackRestriction()
    object TrialEnded : PlaybackRestriction()
}
