/*
 * Defines the player contract. State, the current stream, a snapshot and one-off events are
 * exposed as flows. Loading, playback, seeking, stopping and release are plain commands. Surface
 * attach and detach, muting, casting, controls, fullscreen and picture-in-picture are also
 * commands. Their current values are mirrored in StateFlows and a few synchronous getters.
 */
package ro.telnotor.common.player

import android.content.res.Configuration
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AntenaPlayer {
    val state: StateFlow<PlayerState>
    val stream: StateFlow<PlayerStream?>
    val snapshot: StateFlow<PlayerSnapshot>
    val events: SharedFlow<PlayerEvent>

    fun load(request: PlayerLoadRequest)

    fun attachSurface(host: PlayerSurfaceHost)

    fun detachSurface()

    fun setMuted(muted: Boolean)

    fun play()

    fun pause()

    fun playLive()

    fun playAt(positionMs: Long)

    fun seekTo(positionMs: Long)

    fun stop()

    fun release()

    fun stopCasting()

    fun setControlsEnabled(enabled: Boolean)
    fun setFullscreen(enabled: Boolean)
    fun setAppOwnedFullscreenHandling(enabled: Boolean)
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration)

    val isPlayingAdFlow: StateFlow<Boolean>
    val isMutedFlow: StateFlow<Boolean>
    val isPausedFlow: StateFlow<Boolean>
    val isRenderingFlow: StateFlow<Boolean>
    val currentPositionFlow: StateFlow<Long>
    val durationFlow: StateFlow<Long>
    val isCasting: Boolean
    val controlsVisibleFlow: StateFlow<Boolean>
    val controlInsetsFlow: StateFlow<PlayerControlInsets>
    val castEnabledFlow: StateFlow<Boolean>
    val aspectRatioFlow: StateFlow<PlayerAspectRatio>
    val fullscreenFlow: StateFlow<Boolean>
    val currentPosition: Long
    val isPaused: Boolean

    val isStopped: Boolean

    /**
     * True only while a stream is set, the state is Ready, playback is not paused and no ad is
     * playing. For example, a Ready stream during an ad gives false. It reads each flow's current
     * value once, so it is a snapshot and does not update on its own.
     */
    val isPlaybackTrackable: Boolean
        get() = stream.value != null &&
            state.value is PlayerState.Ready &&
            !isPausedFlow.value &&
            !isPlayingAdFlow.value
}
