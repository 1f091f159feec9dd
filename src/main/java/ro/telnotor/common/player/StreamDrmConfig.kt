package ro.telnotor.common.player

/**
 * DRM payload required to acquire a license.
 */
data class StreamDrmConfig(
    val licenseUri: String,
    val contentId: String? = null,
    val guid: String? = null
)
