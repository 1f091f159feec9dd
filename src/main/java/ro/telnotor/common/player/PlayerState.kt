/*
 * Models playback as a closed set of states, where only Error carries data: the failing
 * PlayerError.
 */
package ro.telnotor.common.player

/** Player playback state. */
sealed interface PlayerState {
    object Idle : PlayerState
    object Buffering : PlayerState
    object Ready : PlayerState
    object Finished : PlayerState
    data class Error(val error: PlayerError) : PlayerState
}
