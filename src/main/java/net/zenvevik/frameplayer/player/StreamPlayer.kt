/*
 * Defines the player contract behind FramePlayer.instance. It covers transport controls, display
 * attachment, listener registration, and StateFlow mirrors of readable state such as position,
 * pause, ad and mute status.
 */
package net.zenvevik.frameplayer.player

import androidx.media3.common.Player
import kotlinx.coroutines.flow.StateFlow

interface StreamPlayer {

    val player: Player

    /**
     * Holds an Int state code; the STATE_ constants below name four such codes.
     */
    val state: Int

    val stream: Stream?

    fun setStream(stream: Stream)

    val isPaused: Boolean

    val isStopped: Boolean

    fun playAt(startTime: Long)

    fun playLive()

    fun play()

    fun pause()

    fun resume()

    fun addListener(listener: StreamPlayerListener)

    fun removeListener(listener: StreamPlayerListener)

    fun stop()

    /**
     * Releases the underlying player; this StreamPlayer cannot be used afterwards.
     */
    fun close()

    fun seekTo(position: Long)

    fun setMuted(isMuted: Boolean)

    fun attach(display: VideoDisplay)

    /**
     * Takes a nullable display, unlike attach.
     */
    fun detach(display: VideoDisplay?)

    fun isAttachedTo(display: VideoDisplay?): Boolean

    val display: VideoDisplay?

    val isAttached: Boolean

    val isCastSessionAvailable: Boolean

    /**
     * currentPosition and bufferedPosition give one-off reads, while the matching flows below let
     * collectors observe changes.
     */
    val currentPosition: Long

    val bufferedPosition: Long

    val streamFlow: StateFlow<Stream?>

    val bufferedPositionFlow: StateFlow<Long>

    val currentPositionFlow: StateFlow<Long>

    val durationFlow: StateFlow<Long>

    val isPausedFlow: StateFlow<Boolean>

    val stateFlow: StateFlow<Int>

    val isPlayingAdFlow: StateFlow<Boolean>

    val isMutedFlow: StateFlow<Boolean>

    val aspectRatioFlow: StateFlow<AspectRatio>

    val castEnabledFlow: StateFlow<Boolean>

    val firstFrameRenderedFlow: StateFlow<Boolean>

    /**
     * Playback state codes, ordered from idle through waiting and ready to finished.
     */
    companion object {
        const val STATE_IDLE = 0
        const val STATE_WAITING = 1
        const val STATE_READY = 2
        const val STATE_FINISHED = 3
    }
}
