/*
 * Describes how to start playing one stream in a given player role, with every option but stream
 * and role defaulted.
 */
package ro.telnotor.common.player

/**
 * startPositionMs and muted default to null, not zero or false, so unset can be told apart.
 */
data class PlayerLoadRequest(
    val stream: PlayerStream,
    val role: PlayerRole,
    val adPolicy: AdPolicy = AdPolicy.FromStream,
    val castPolicy: CastPolicy = CastPolicy.ForRole,
    val analyticsPolicy: AnalyticsPolicy = AnalyticsPolicy.FromStream,
    val startFullscreen: Boolean = false,
    val startPositionMs: Long? = null,
    val autoplay: Boolean = true,
    val muted: Boolean? = null,
    val initialTotalPlayTime: Long = 0L
)
