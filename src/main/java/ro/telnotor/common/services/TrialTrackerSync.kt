/*
 * Syncs a tracker's trial usage with trialApi. Without a session id, it creates a record and
 * stores the record's id and used seconds on the tracker. With a session id, it sends the total
 * consumed time.
 */
package ro.telnotor.common.services

internal suspend fun PlaybackAccessService.sendTrialTrackerData(tracker: VideoPositionTracker) {
    val sessionId = tracker.trialSessionId
    if (sessionId != null) {
        val playedSeconds = tracker.secondsCounter.value.toLong()
        if (playedSeconds <= 0) return
        // For example, 120 seconds used before plus 30 played sends 150.
        val totalConsumed = tracker.initialUsedSeconds + playedSeconds
        debugLog("Updating trial record consumedTime=$totalConsumed")
        trialApi.editTrialRecord(sessionId, tracker.userId, consumedTime = totalConsumed)
    } else {
        val record = trialApi.createTrialRecord(tracker.userId, consumedTime = 0L)
        tracker.trialSessionId = record.id
        tracker.initialUsedSeconds = record.usedSeconds
        debugLog("Created trial record initialUsedSeconds=${record.usedSeconds}")
    }
}
