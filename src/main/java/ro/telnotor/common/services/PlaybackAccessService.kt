package ro.telnotor.common.services

import android.media.MediaDrm
import android.os.Build
import ro.telnotor.common.player.PlayerState
import java.util.UUID

private const val TAG = "PlaybackAccessService"

private const val MAX_DAILY_TRIAL_TICKS = 180 //180 * 10 intervals of sampling = 30 minutes

private fun SubscriptionStatus.logName(): String {
    return when (this) {
        SubscriptionStatus.Anonymous -> "Anonymous"
        is SubscriptionStatus.NotSubscribed -> "NotSubscribed"
        is SubscriptionStatus.Subscribed -> "Subscribed"
    }
}

/**
 * The when has no else, so a new PlayerState case fails compilation until added here.
 */
private fun PlayerState.logName(): String {
    return when (this) {
        PlayerState.Idle -> "idle"
        PlayerState.Buffering -> "buffering"
        PlayerState.Ready -> "ready"
        PlayerState.Finished -> "finished"
        is PlayerState.Error -> "error(recoverable=${error.recoverable})"
    }
}

private fun debugLog(message: String, throwable: Throwable? = null) {
}

/**
 * True only on API 28 or newer and when the Widevine-style MediaDrm reports a security level of
 * L1, L2 or L3; any other reported value gives false.
 */
fun isDeviceDRMCompliant(wideViewUUID: UUID): Boolean {
    val drmSecurityLevelCodes = listOf("L1", "L2", "L3")
    var sdkCheck = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        sdkCheck = true
    }

    // The && short-circuits, so below API 28 no MediaDrm is created.
    val drmCompliancy =
        sdkCheck && drmSecurityLevelCodes.contains(
            MediaDrm(wideViewUUID).getPropertyString(
                "securityLevel"
            )
        )
    return drmCompliancy

}
