package ro.telnotor.common.services

/**
 * Pairs the device-access flag with the trial-availability flag.
 */
internal suspend fun combineRestrictionFlags(
    devicePlaybackAllowed: Boolean,
    trialViewingAvailable: Boolean
): Pair<Boolean, Boolean> = devicePlaybackAllowed to trialViewingAvailable
