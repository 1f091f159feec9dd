/*
 * Playback failure with a recoverable flag, an optional cause and an optional stream.
 */
package ro.telnotor.common.player

data class PlayerError(
    val recoverable: Boolean,
    val cause: Throwable? = null,
    val stream: PlayerStream? = null
)
