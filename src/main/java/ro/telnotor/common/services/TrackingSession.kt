package ro.telnotor.common.services

/**
 * totalPlayTime is the only mutable field.
 */
internal data class TrackingSession(
    val videoGuid: String,
    val videoId: Long,
    val sourceType: PlaybackAccessSourceType,
    val free: Boolean,
    var totalPlayTime: Long,
)
