/*
 * One-off player notifications; each case carries its related stream, or the error for failures.
 */
package ro.telnotor.common.player

sealed interface PlayerEvent {

    data class StreamLoaded(val stream: PlayerStream) : PlayerEvent

    data class StreamCleared(val previousStream: PlayerStream?) : PlayerEvent
    /**
     * From here on the stream is nullable, so handlers must allow events that carry no stream.
     */
    data class AdStarted(val stream: PlayerStream?) : PlayerEvent
    data class AdFinished(val stream: PlayerStream?) : PlayerEvent
    data class PlaybackFinished(val stream: PlayerStream?): PlayerEvent
    data class CastStarted(val stream: PlayerStream?): PlayerEvent
    data class CastEnded(val stream: PlayerStream?): PlayerEvent
    data class PlaybackError(val error: PlayerError): PlayerEvent
}
