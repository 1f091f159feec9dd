/*
 * Translates the shared player's load request into a JW Player playlist item, covering title,
 * artwork, start offset, DRM, DAI ads and duration mapping. The DRM step resolves a media id by
 * falling back through several optional sources.
 */
package ro.telnotor.app.player

import android.net.Uri
import com.jwplayer.pub.api.configuration.DrmConfig
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import ro.telnotor.common.player.AdPolicy
import ro.telnotor.common.player.DaiStreamType
import ro.telnotor.common.player.PlayerDuration
import ro.telnotor.common.player.PlayerLoadRequest
import ro.telnotor.common.player.PlayerStream
import ro.telnotor.common.player.StreamAdConfig

/**
 * Title is set only for non-live streams, and artwork only when the thumbnail is not blank.
 */
internal fun PlayerLoadRequest.toPlaylistItem(): PlaylistItem {
    val builder = PlaylistItem.Builder()
        .file(stream.uri)

    if (!stream.isLive) {
        builder.title(stream.title.orEmpty())
    }

    stream.thumbnail?.takeIf { it.isNotBlank() }?.let { builder.image(it) }
    // Milliseconds become fractional seconds, so 1500 becomes 1.5; zero or negative offsets leave
    // the start time unset.
    startPositionMs?.let { position ->
        (position / 1000.0).takeIf { it > 0 }?.let { duration ->
            builder.startTime(duration)
        }
    }

    // The media id is optional, but the license URI is always set whenever DRM info exists.
    stream.drm?.let { drm ->
        resolveJwMediaId(
            contentId = drm.contentId,
            licenseUri = drm.licenseUri,
            guid = drm.guid
        )?.let { builder.mediaId(it) }

        builder.drmConfig(
            DrmConfig.Builder()
                .licenseUri(drm.licenseUri)
                .build()
        )
    }

    // The policy decides the ad source: FromStream uses the stream's config, None drops ads, and
    // Override replaces them. Only DAI changes the item.
    when (val adConfig = when (val policy = adPolicy) {
        AdPolicy.FromStream -> stream.adConfig
        AdPolicy.None -> null
        is AdPolicy.Override -> policy.config
    }) {
        is StreamAdConfig.Dai -> {
            builder.imaDaiSettings(
                ImaDaiSettings(
                    adConfig.assetKey,
                    when (adConfig.streamType) {
                        DaiStreamType.Live -> ImaDaiSettings.StreamType.HLS
                        DaiStreamType.Vod -> ImaDaiSettings.StreamType.HLS
                    },
                    null
                )
            )
        }
        is StreamAdConfig.Vast -> Unit
        null -> Unit
    }

    return builder.build()
}

/**
 * Durations of zero or less become Live for a live stream, otherwise Unknown; for example, 0 with
 * a null stream gives Unknown.
 */
internal fun Long.toPlayerDuration(stream: PlayerStream?): PlayerDuration =
    when {
        this <= 0L && stream?.isLive == true -> PlayerDuration.Live
        this <= 0L -> PlayerDuration.Unknown
        else -> PlayerDuration.Known(this)
    }

/**
 * Returns the first non-blank value among contentId, the license URI's "contentid" query parameter
 * and guid, or null if none qualifies.
 */
private fun resolveJwMediaId(
    contentId: String?,
    licenseUri: String?,
    guid: String?
): String? {
    contentId?.takeIf { it.isNotBlank() }?.let { return it }
    // A parse failure gives null here, so lookup moves on to guid.
    runCatching {
        Uri.parse(licenseUri).getQueryParameter("contentid")
    }.getOrNull()?.takeIf { it.isNotBlank() }?.let { return it }
    guid?.takeIf { it.isNotBlank() }?.let { return it }
    return null
}
