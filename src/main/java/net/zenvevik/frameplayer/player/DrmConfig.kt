/*
 * Pairs a DrmScheme with an optional license URI for DRM playback.
 */
package net.zenvevik.frameplayer.player

data class DrmConfig(
    val scheme: DrmScheme,
    val licenseUri: String?,
)
