/*
 * Converts a VideoPlaybackStream into the PlayerStream the player consumes, deriving the DRM and
 * ad settings and copying the other fields as they are.
 */
package ro.telnotor.common.player.impl

import android.net.Uri
import net.zenvevik.frameplayer.player.DaiConfig
import ro.telnotor.common.player.DaiStreamType
import ro.telnotor.common.player.PlayerStream
import ro.telnotor.common.player.StreamAdConfig
import ro.telnotor.common.player.StreamDrmConfig
import ro.telnotor.common.services.PlaybackAccessSourceType
import ro.telnotor.common.services.VideoPlaybackStream

fun VideoPlaybackStream.toPlayerStream(
    thumbnail: String? = null
): PlayerStream {
    // DRM is set only when a license URI exists. The content id comes from the URI's "contentid"
    // query parameter, then from a non-blank videoGuid, and is otherwise null.
    val drm = drmConfig?.licenseUri?.let { licenseUri ->
        StreamDrmConfig(
            licenseUri = licenseUri,
            contentId = contentIdFromLicenseUri(licenseUri) ?: videoGuid.takeUnless { it.isBlank() },
            guid = videoGuid
        )
    }

    return PlayerStream(
        uri = uri,
        isLive = sourceType == PlaybackAccessSourceType.LIVE,
        adConfig = when (val dai = daiConfig) {
            is DaiConfig.Live -> StreamAdConfig.Dai(
                assetKey = dai.assetKey,
                streamType = DaiStreamType.Live
            )
            is DaiConfig.Vod -> null
            null -> adTagUri?.let(StreamAdConfig::Vast)
        },
        drm = drm,
        videoId = videoId,
        title = title,
        thumbnail = thumbnail,
        videoAdDetails = videoAdDetails,
        videoGuid = videoGuid,
        sourceType = sourceType,
        free = free
    )
}

/**
 * A parse failure or a blank value gives null, so "...?contentid=" falls back to the guid.
 */
private fun contentIdFromLicenseUri(licenseUri: String): String? =
    runCatching { Uri.parse(licenseUri).getQueryParameter("contentid") }
        .getOrNull()
        ?.takeIf { it.isNotBlank() }
