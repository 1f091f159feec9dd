/*
 * Groups a player's current playback values into one immutable object; its stream may be null.
 */
package ro.telnotor.common.player

data class PlayerSnapshot(
    val stream: PlayerStream?,
    val state: PlayerState,
    val playWhenReady: Boolean,
    val isPaused: Boolean,
    val isMuted: Boolean,
    val isCasting: Boolean,
    val isPlayingAd: Boolean,
    val positionMs: Long,
    val duration: PlayerDuration,
    val aspectRatio: PlayerAspectRatio
)
