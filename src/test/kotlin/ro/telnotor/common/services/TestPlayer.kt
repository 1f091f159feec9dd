/*
 * Implements the player interface with plain flows so that services can be tested without a real
 * player. load() at once publishes the request's stream and the Ready state and emits
 * StreamLoaded. stop() counts the call, clears the stream, returns to Idle and emits StreamCleared
 * with the stream it replaced. isStopped, currentPosition and isPaused read those same flows, so
 * they follow whatever load, stop or a test writes to them.
 */
package ro.telnotor.common.services

import android.content.res.Configuration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerAspectRatio
import ro.telnotor.common.player.PlayerControlInsets
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.player.PlayerLoadRequest
import ro.telnotor.common.player.PlayerSnapshot
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.player.PlayerStream
import ro.telnotor.common.player.PlayerSurfaceHost

/**
 * The main player for the services under test (the JW Player adapter comes with the player work):
 * a loaded stream plays at once until it is stopped.
 */
class TestPlayer : AntenaPlayer {
    override val state = MutableStateFlow<PlayerState>(PlayerState.Idle)
    override val stream = MutableStateFlow<PlayerStream?>(null)
    /**
     * With no replay, tryEmit drops an event when nothing collects. With collectors, 16 extra
     * buffer slots let a slow one fall 16 events behind before tryEmit returns false.
     */
    override val events = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = 16)
    override val isPlayingAdFlow = MutableStateFlow(false)
    override val isPausedFlow = MutableStateFlow(false)
    override val currentPositionFlow = MutableStateFlow(0L)
    override val isMutedFlow = MutableStateFlow(false)
    /**
     * Counts every stop() call, including one on an already stopped player; tests assert on it to
     * see that a service stopped playback.
     */
    var stops = 0

    override fun load(request: PlayerLoadRequest) {
        stream.value = request.stream
        state.value = PlayerState.Ready
        events.tryEmit(PlayerEvent.StreamLoaded(request.stream))
    }

    override fun stop() {
        stops++
        val previous = stream.value
        stream.value = null
        state.value = PlayerState.Idle
        // previous is read before the stream is cleared, so the event names the stream that was
        // playing, or null if none was.
        events.tryEmit(PlayerEvent.StreamCleared(previous))
    }

    override val snapshot: StateFlow<PlayerSnapshot> get() = TODO()
    override val isRenderingFlow: StateFlow<Boolean> get() = TODO()
    override val durationFlow: StateFlow<Long> get() = TODO()
    override val isCasting get() = false
    override val controlsVisibleFlow: StateFlow<Boolean> get() = TODO()
    override val controlInsetsFlow: StateFlow<PlayerControlInsets> get() = TODO()
    override val castEnabledFlow: StateFlow<Boolean> get() = TODO()
    override val aspectRatioFlow: StateFlow<PlayerAspectRatio> get() = TODO()
    override val fullscreenFlow: StateFlow<Boolean> get() = TODO()
    override val currentPosition get() = currentPositionFlow.value
    override val isPaused get() = isPausedFlow.value
    override val isStopped get() = stream.value == null
    override fun attachSurface(host: PlayerSurfaceHost) = TODO()
    override fun detachSurface() = TODO()
    override fun setMuted(muted: Boolean) = TODO()
    override fun play() = TODO()
    override fun pause() = TODO()
    override fun playLive() = TODO()
    override fun playAt(positionMs: Long) = TODO()
    override fun seekTo(positionMs: Long) = TODO()
    override fun release() = TODO()
    override fun stopCasting() = TODO()
    override fun setControlsEnabled(enabled: Boolean) = TODO()
    override fun setFullscreen(enabled: Boolean) = TODO()
    override fun setAppOwnedFullscreenHandling(enabled: Boolean) = TODO()
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) = TODO()
}
