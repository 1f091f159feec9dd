package ro.telnotor.common.services

/**
 * Private to this file; totalPlayTime is the only mutable field.
 */
private data class TrackingSession(
    val videoGuid: String,
    val videoId: Long,
    val sourceType: PlaybackAccessSourceType,
    val free: Boolean,
    var totalPlayTime: Long,
)
