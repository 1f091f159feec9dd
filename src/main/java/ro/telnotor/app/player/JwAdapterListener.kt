/*
 * Translates JW Player SDK callbacks into writes on the adapter's mutable state flows and
 * emissions on its event flow. After those writes it calls back into the adapter for follow-up
 * work, such as refreshing PiP actions, applying a pending fullscreen request or enforcing live
 * cast controls. Each callback that reports something reads the current stream from
 * adapter._stream, so events and errors carry it, and that stream may be null. The listener keeps
 * no state of its own. It reads and writes the adapter's underscore-prefixed fields directly, so
 * those fields must stay visible to this class.
 */
package ro.telnotor.app.player

import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdBreakStartEvent
import com.jwplayer.pub.api.events.BufferEvent
import com.jwplayer.pub.api.events.BufferReason
import com.jwplayer.pub.api.events.CastEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.FirstFrameEvent
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.SetupErrorEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.VisualQualityEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.CastingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import ro.telnotor.common.player.PlayerAspectRatio
import ro.telnotor.common.player.PlayerError
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.player.PlayerState

/** Forwards JW player events into the [JWPlayerAdapter]'s state flows and events. */
class JwAdapterListener(
    private val adapter: JWPlayerAdapter,
) : VideoPlayerEvents.OnReadyListener,
    VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnBufferListener,
    VideoPlayerEvents.OnFirstFrameListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnErrorListener,
    VideoPlayerEvents.OnSetupErrorListener,
    VideoPlayerEvents.OnTimeListener,
    VideoPlayerEvents.OnVisualQualityListener,
    VideoPlayerEvents.OnFullscreenListener,
    VideoPlayerEvents.OnControlBarVisibilityListener,
    CastingEvents.OnCastListener,
    AdvertisingEvents.OnAdBreakStartListener,
    AdvertisingEvents.OnAdBreakEndListener {
    override fun onReady(event: ReadyEvent) {
        // Sets Ready first, then lets the adapter apply any fullscreen request it has been
        // holding.
        adapter._state.value = PlayerState.Ready
        adapter.applyPendingFullscreenIfReady()
    }

    override fun onPlay(event: PlayEvent) {
        val sourceType = adapter._stream.value?.sourceType
        debugLog("EVENT onPlay: stream=${sourceType} reason=${event.getPlayReason()}")
        // Play clears the paused flag and also resets the state to Ready, overwriting an earlier
        // Buffering or Finished. PiP actions are then refreshed for the new paused value.
        adapter._isPaused.value = false
        adapter._state.value = PlayerState.Ready
        adapter.refreshPipActions()
    }

    override fun onPause(event: PauseEvent) {
        adapter._isPaused.value = true
        adapter.refreshPipActions()
    }

    override fun onBuffer(event: BufferEvent) {
        // Only STALLED buffering switches to Buffering, and other reasons leave the state alone. A
        // later Play, FirstFrame or Ready event moves it back to Ready.
        if (event.getBufferReason() == BufferReason.STALLED) {
            adapter._state.value = PlayerState.Buffering
        }
    }

    override fun onFirstFrame(event: FirstFrameEvent) {
        debugLog("EVENT onFirstFrame (rendering): stream=${adapter._stream.value?.sourceType}")
        adapter._state.value = PlayerState.Ready
        // No callback in this listener ever sets _isRendering back to false.
        adapter._isRendering.value = true
    }

    override fun onComplete(event: CompleteEvent) {
        adapter._state.value = PlayerState.Finished
        // Pending playback is cleared before emitting. PlaybackFinished is emitted only when a
        // stream is set; with none, only the state changes.
        adapter.clearPendingPlaybackOnComplete()
        adapter._stream.value?.let { adapter._events.tryEmit(PlayerEvent.PlaybackFinished(it)) }
    }

    override fun onError(event: ErrorEvent) {
        // Every SDK error is reported as non-recoverable. The code and message are folded into the
        // exception text, and a null message becomes empty, e.g. code 100 with no message gives
        // "JW error 100: ".
        val error =
            PlayerError(
                recoverable = false,
                cause = RuntimeException("JW error ${event.getErrorCode()}: ${event.getMessage().orEmpty()}"),
                stream = adapter._stream.value,
            )
        adapter._state.value = PlayerState.Error(error)
        adapter._events.tryEmit(PlayerEvent.PlaybackError(error))
    }

    override fun onSetupError(event: SetupErrorEvent) {
        // Same shape as onError, but the "setup error" prefix keeps setup failures distinguishable
        // in the cause text.
        val error =
            PlayerError(
                recoverable = false,
                cause = RuntimeException("JW setup error ${event.getCode()}: ${event.getMessage().orEmpty()}"),
                stream = adapter._stream.value,
            )
        adapter._state.value = PlayerState.Error(error)
        adapter._events.tryEmit(PlayerEvent.PlaybackError(error))
    }

    override fun onTime(event: TimeEvent) {
        // Seconds are scaled to milliseconds and truncated toward zero, e.g. a position of 12.3456
        // s becomes 12345 ms.
        adapter._currentPosition.value = (event.getPosition() * 1000.0).toLong()
        // A positive duration is scaled the same way, e.g. 90.5 s gives 90500 ms.
        val durationSeconds = event.getDuration()
        // A non-positive duration is reported as 0.
        adapter._duration.value =
            if (durationSeconds > 0) {
                (durationSeconds * 1000.0).toLong()
            } else {
                0L
            }
    }

    override fun onVisualQuality(event: VisualQualityEvent) {
        // Events without a quality level are ignored.
        val level = event.getQualityLevel() ?: return
        val width = level.getWidth()
        val height = level.getHeight()
        // Zero or negative sizes are skipped, so the division never uses a zero height and the
        // previous ratio is kept; 1920x1080 gives a ratio of about 1.778.
        if (width > 0 && height > 0) {
            adapter._aspectRatio.value =
                PlayerAspectRatio(
                    ratio = width.toFloat() / height.toFloat(),
                    width = width,
                    height = height,
                )
        }
    }

    override fun onCast(event: CastEvent) {
        // Comparing with the previous flag emits CastStarted or CastEnded only on a change. A
        // repeated event with the same value emits nothing but still re-applies live cast
        // controls.
        val wasActive = adapter._castEnabled.value
        val isActive = event.isActive()
        adapter._castEnabled.value = isActive
        val stream = adapter._stream.value
        when {
            isActive && !wasActive -> adapter._events.tryEmit(PlayerEvent.CastStarted(stream))
            !isActive && wasActive -> adapter._events.tryEmit(PlayerEvent.CastEnded(stream))
        }
        adapter.enforceLiveCastControls()
    }

    override fun onAdBreakStart(event: AdBreakStartEvent) {
        // The ad flag is raised and AdStarted is emitted with the possibly null stream. PiP
        // actions are refreshed after each ad start and end.
        adapter._isPlayingAd.value = true
        adapter._events.tryEmit(PlayerEvent.AdStarted(adapter._stream.value))
        adapter.refreshPipActions()
    }

    override fun onAdBreakEnd(event: AdBreakEndEvent) {
        adapter._isPlayingAd.value = false
        adapter._events.tryEmit(PlayerEvent.AdFinished(adapter._stream.value))
        adapter.refreshPipActions()
    }

    /** Mirrors the SDK's own fullscreen state, after clearing any pending fullscreen request. */
    override fun onFullscreen(event: FullscreenEvent) {
        adapter.clearPendingFullscreen()
        adapter._jwFullscreenFlow.value = event.getFullscreen()
    }

    override fun onControlBarVisibilityChanged(event: ControlBarVisibilityEvent) {
        // Stores the new visibility, then asks the adapter to recompute control insets.
        adapter._controlBarVisibleFlow.value = event.isVisible()
        adapter.updateControlInsets()
        // Re-apply the live cast controls whenever the bar is shown.
        if (event.isVisible()) adapter.enforceLiveCastControls()
    }
}
