/*
 * Duration as unknown, live, or a known length in milliseconds.
 */
package ro.telnotor.common.player

sealed interface PlayerDuration {
    object Unknown : PlayerDuration
    object Live : PlayerDuration
    data class Known(val durationMs: Long) : PlayerDuration
}
