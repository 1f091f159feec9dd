package ro.telnotor.common.player

import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.services.PlaybackAccessSourceType

/**
 * Immutable description of one playback request/session.
 *
 * This type captures stream identity, ad configuration, optional DRM data, and analytics input.
 */
data class PlayerStream(
    val uri: String,
    val isLive: Boolean,
    val videoId: Long,
    val drm: StreamDrmConfig? = null,
    val adConfig: StreamAdConfig? = null,
    val mux: StreamMuxConfig? = null,
    val videoAdDetails: VideoAdDetails? = null,
    val title: String? = null,
    val videoGuid: String? = null,
    val sourceType: PlaybackAccessSourceType? = null,
    val free: Boolean = false,
    val thumbnail: String? = null
)
