/*
 * Writes a debug log trail of the injected player's activity. Constructing the singleton launches
 * three coroutines on GlobalScope, which this class never cancels. One shared snapshot flow feeds
 * both a periodic tick line and a line for each change in playback state. Player events are logged
 * one line each. The companion's extension helpers turn snapshots, states, durations, events and
 * streams into the key=value text of those lines.
 */
package ro.telnotor.app.services

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerDuration
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.player.PlayerSnapshot
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.player.PlayerStream

@Singleton
class PlayerEventTape @Inject constructor(
    private val player: AntenaPlayer,
) {
    init {
        GlobalScope.launchTape(player)
    }

    private companion object {
        const val TAG = "PlayerEventTape"
        /**
         * The tick logger's period: sample emits the latest snapshot at most once per 2000 ms
         * window, and nothing for a window with no new value.
         */
        const val POSITION_SAMPLE_MS = 2_000L

        // Logs sampled snapshots, distinct state changes and every player event.
        fun CoroutineScope.launchTape(player: AntenaPlayer) {
            // Shared eagerly with replay 1, so both collectors below read one upstream
            // subscription and each starts from the latest snapshot.
            val snapshot = player.snapshot.shareIn(this, SharingStarted.Eagerly, replay = 1)

            launch {
                snapshot
                    .sample(POSITION_SAMPLE_MS)
                    .collect { tape -> Log.d(TAG, tape.toTapeLine("tick")) }
            }
            // Last logged key. Only the state collector reads and writes it, and since it starts
            // null, the first snapshot always logs.
            var last: TapeKey? = null
            launch {
                snapshot.collect { tape ->
                    val key = tape.toTapeKey()
                    if (key != last) {
                        last = key
                        Log.d(TAG, tape.toTapeLine("state"))
                    }
                }
            }
            launch {
                player.events.collect { event -> Log.d(TAG, "event=${event.tapeLine()}") }
            }
        }

        /**
         * Fields whose change counts as a state change. Position, mute and duration are left out,
         * so a moving position alone logs no state line.
         */
        data class TapeKey(
            val streamId: String?,
            val state: String,
            val isPaused: Boolean,
            val isAd: Boolean,
            val isCasting: Boolean,
        )

        /**
         * The stream id is the guid, falling back to videoId as text when the guid is null; with
         * no stream it stays null.
         */
        fun PlayerSnapshot.toTapeKey(): TapeKey =
            TapeKey(
                streamId = stream?.let { stream -> stream.videoGuid ?: stream.videoId.toString() },
                state = state.tapeName(),
                isPaused = isPaused,
                isAd = isPlayingAd,
                isCasting = isCasting,
            )

        /**
         * With no stream, the line starts "reason=tick stream=null state=idle" and ends
         * "duration=unknown".
         */
        fun PlayerSnapshot.toTapeLine(reason: String): String =
            "reason=$reason " +
                "stream=${stream?.let { it.videoGuid ?: it.videoId } ?: "null"} " +
                "state=${state.tapeName()} paused=$isPaused ad=$isPlayingAd " +
                "cast=$isCasting muted=$isMuted pos=${positionMs} duration=${duration.tapeName()}"

        /**
         * Error states also carry their flag, as in error(recoverable=true).
         */
        fun PlayerState.tapeName(): String =
            when (this) {
                PlayerState.Idle -> "idle"
                PlayerState.Buffering -> "buffering"
                PlayerState.Ready -> "ready"
                PlayerState.Finished -> "finished"
                is PlayerState.Error -> "error(recoverable=${error.recoverable})"
            }

        fun PlayerDuration.tapeName(): String =
            when (this) {
                PlayerDuration.Unknown -> "unknown"
                PlayerDuration.Live -> "live"
                is PlayerDuration.Known -> "known(${durationMs}ms)"
            }

        fun PlayerEvent.tapeLine(): String =
            when (this) {
                is PlayerEvent.StreamLoaded -> "StreamLoaded(${stream.tapeSummary()})"
                is PlayerEvent.StreamCleared -> "StreamCleared(${previousStream?.tapeSummary() ?: "none"})"
                is PlayerEvent.PlaybackFinished -> "PlaybackFinished(${stream?.tapeSummary() ?: "none"})"
                is PlayerEvent.AdStarted -> "AdStarted(${stream?.tapeSummary() ?: "none"})"
                is PlayerEvent.AdFinished -> "AdFinished(${stream?.tapeSummary() ?: "none"})"
                is PlayerEvent.CastStarted -> "CastStarted(${stream?.tapeSummary() ?: "none"})"
                is PlayerEvent.CastEnded -> "CastEnded(${stream?.tapeSummary() ?: "none"})"
                is PlayerEvent.PlaybackError -> "PlaybackError(recoverable=${error.recoverable})"
            }

        /**
         * Compact stream description used inside every event line that names a stream.
         */
        fun PlayerStream.tapeSummary(): String =
            "guid=${videoGuid ?: "null"} mediaId=$videoId source=$sourceType live=$isLive free=$free"
    }
}
