/*
 * Helpers for Mux stats: the SDK key constant, a URL matcher, and one-line text forms of video and
 * player metadata for logging.
 */
@file:JvmName("MuxStatsServiceKt")

package ro.telnotor.app.services

import android.util.Patterns

import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData

private const val TAG = "MuxStatsService"

private const val MUX_PLUGIN_NAME = "TelnoTorJwMux"

internal const val MUX_STATS_KEY = "MUX_ENV_KEY_PLACEHOLDER"

/**
 * Converts Android's web-URL pattern once into a Kotlin Regex for reuse.
 */
internal val urlRegex = Patterns.WEB_URL.toRegex()

/**
 * Null fields print as "null" through string templates.
 */
internal fun CustomerVideoData.toDebugLine(): String {
    return "title=$videoTitle videoId=$videoId cdn=$videoCdn streamType=$videoStreamType isLive=$videoIsLive"
}

internal fun CustomerPlayerData.toDebugLine(): String {
    return "viewerUserId=$viewerUserId playerName=$playerName experiment=$experimentName"
}

internal fun debugLog(message: String) {
}
