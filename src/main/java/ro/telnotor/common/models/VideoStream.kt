/*
 * Holds a playable stream URL with optional DRM endpoints and optional ad details.
 */
package ro.telnotor.common.models

data class VideoStream(
    val url: String,
    val drmUrl: String?,
    val drmProxy: String?,
    val adDetails: VideoAdDetails?
)
