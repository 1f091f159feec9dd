/*
 * Describes a playable video; drmGuid is nullable, and thumbnail defaults to null, so callers may
 * omit it.
 */
package ro.telnotor.app.ui.player

import ro.telnotor.common.services.PlaybackAccessSourceType

data class PlaybackMetadata(
    val name: String,
    val videoGuid: String,
    val videoId: Long,
    val free: Boolean,
    val sourceType: PlaybackAccessSourceType,
    val drmGuid: String?,
    val thumbnail: String? = null
)
