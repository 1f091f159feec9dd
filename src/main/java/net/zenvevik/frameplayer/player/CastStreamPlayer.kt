/*
 * Wraps a Media3 CastPlayer behind the StreamPlayer interface and mirrors its status into
 * StateFlows and StreamPlayerListener callbacks. setStream stores a Stream, and play, playLive or
 * playAt build a MediaItem from it (title, URI, MIME type, optional DRM) and prepare it.
 * Playback-state callbacks from the CastPlayer drive the shared integer state from 1 to 2 to 3 and
 * set the duration. Once the player is ready, ProgressWatcher pushes the position to listeners and
 * flows each second from the main looper. close removes this listener and releases the CastPlayer,
 * so it has to be the last call.
 */
package net.zenvevik.frameplayer.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.media3.cast.CastPlayer
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Acts as its own Player.Listener. It is registered in init and removed in close.
 */
class CastStreamPlayer(context: Context) : StreamPlayer, Player.Listener {

    override val player = CastPlayer.Builder(context).build()

    private val listeners = mutableSetOf<StreamPlayerListener>()
    private var currentDisplay: VideoDisplay? = null

    /**
     * Starts as true, so attaching a display before any play keeps playWhenReady false. setPaused
     * keeps it equal to isPausedFlow.
     */
    private var paused = true

    // 0 = stopped, 1 = loading, 2 = ready, 3 = ended
    override var state: Int = 0

    override var stream: Stream? = null; private set

    override val streamFlow = MutableStateFlow<Stream?>(null)
    override val stateFlow = MutableStateFlow(state)
    override val currentPositionFlow = MutableStateFlow(0L)
    override val bufferedPositionFlow = MutableStateFlow(0L)
    override val durationFlow = MutableStateFlow(0L)
    /**
     * Read once here. After that only a volume event in onEvents updates it, not setMuted
     * directly.
     */
    override val isMutedFlow = MutableStateFlow(player.volume == 0f)
    override val isPausedFlow = MutableStateFlow(true)
    override val aspectRatioFlow = MutableStateFlow(AspectRatio(16f / 9f, 0, 0))
    override val firstFrameRenderedFlow = MutableStateFlow(false)
    /**
     * Seeded from the current session state. Later only the wrapper installed by
     * setSessionAvailabilityListener changes it.
     */
    override val castEnabledFlow: MutableStateFlow<Boolean> = MutableStateFlow(isCastSessionAvailable)
    override val isPlayingAdFlow = MutableStateFlow(false)

    private val progressWatcher = ProgressWatcher()

    override var display: VideoDisplay?
        get() = currentDisplay
        /**
         * The display changes only through attach and detach.
         */
        private set(value) {
            currentDisplay = value
        }

    override val isAttached: Boolean
        get() = display != null

    override val isPaused: Boolean
        get() = paused

    override val currentPosition: Long
        get() = player.currentPosition

    override val bufferedPosition: Long
        get() = player.bufferedPosition

    override val isCastSessionAvailable: Boolean
        get() = player.isCastSessionAvailable

    init {
        // The player starts paused with repeat off, so nothing plays until resume, play, playLive
        // or playAt.
        player.playWhenReady = false
        player.addListener(this)
        player.repeatMode = Player.REPEAT_MODE_OFF
    }

    private fun setPaused(value: Boolean) {
        paused = value
        isPausedFlow.value = value
    }

    override val isStopped: Boolean
        get() = state == 0

    /**
     * Wraps the caller's listener so castEnabledFlow is updated before the caller is notified.
     * Calling this again installs a new wrapper in place of the old one.
     */
    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener) {
        player.setSessionAvailabilityListener(object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                castEnabledFlow.value = true
                listener.onCastSessionAvailable()
            }

            override fun onCastSessionUnavailable() {
                castEnabledFlow.value = false
                listener.onCastSessionUnavailable()
            }
        })
    }

    override fun addListener(listener: StreamPlayerListener) {
        // Sends the current stream, possibly null, before adding the listener. Because listeners
        // is a set, adding the same listener twice keeps one entry but still repeats this call.
        listener.onStreamChanged(stream)
        listeners.add(listener)
    }

    override fun removeListener(listener: StreamPlayerListener) {
        listeners.remove(listener)
    }

    override fun attach(display: VideoDisplay) {
        // Applies the stored paused flag, so attaching resumes playback only if the player was not
        // paused. A previously attached display is replaced without a detached event.
        player.playWhenReady = !isPaused
        this.display = display
        sendDisplayAttached(display)
    }

    override fun detach(display: VideoDisplay?) {
        // Clears the display only if it is the same object. The detached event is sent in every
        // case, even for null or a different display.
        if (isAttachedTo(display)) {
            this.display = null
        }
        sendDisplayDetached(display)
    }

    override fun isAttachedTo(display: VideoDisplay?): Boolean {
        return this.display === display
    }

    override fun setStream(stream: Stream) {
        // An equal stream is ignored. A different one stops any active playback first, which also
        // clears the stream before it is replaced here. Nothing starts playing until play is
        // called.
        if (this.stream != stream) {
            if (state != 0) {
                stop()
            }
            this.stream = stream
            streamFlow.value = stream
        }
    }

    override fun playLive() {
        resume()
        playStream(stream)
    }

    override fun playAt(startTime: Long) {
        resume()
        // Only a startTime above 0 causes a seek. Otherwise playback begins at
        // stream.startPosition.
        playStream(stream, startTime)
    }

    override fun stop() {
        // stop forgets the stream, so setStream must be called again before play has anything to
        // load.
        player.stop()
        stream = null
        streamFlow.value = stream
        setPaused(true)
        updateState(0)
        durationFlow.value = C.TIME_UNSET
    }

    override fun close() {
        // Ticking stops before release, so no tick reads the released player.
        progressWatcher.stop()
        player.removeListener(this)
        player.release()
    }

    override fun resume() {
        setPaused(false)
        player.playWhenReady = true
        // Re-sends the unchanged state so listeners see the new paused flag, with prevState equal
        // to newState.
        updateState(state)
    }

    override fun play() {
        // State 0 loads the stream, state 3 restarts it, and states 1 and 2 only unpause.
        when (state) {
            0 -> playLive()
            3 -> {
                // Replay from beginning
                player.seekTo(C.TIME_UNSET)
                resume()
            }
            else -> resume()
        }
    }

    override fun pause() {
        setPaused(true)
        player.playWhenReady = false
        updateState(state)
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    /**
     * The default position of -1 means no seek. A null stream only clears the stream and notifies
     * listeners.
     */
    private fun playStream(stream: Stream?, position: Long = -1L) {
        this.stream = stream
        streamFlow.value = stream
        stream?.run {
            play(this)
            if (position > 0) {
                player.seekTo(position)
            }
        }
        // Stops ticking after the one forced update in play. The next STATE_READY restarts it.
        progressWatcher.stop()
        sendStreamChanged(stream)
    }

    private fun play(stream: Stream) {
        // Set to 1 before preparing, so the STATE_READY handler takes its 1 to 2 branch and sets
        // the duration.
        updateState(1)
        val metadata = MediaMetadata.Builder()
            .setTitle(stream.title)
            .build()
        val item = MediaItem.Builder()
            .setUri(stream.uri)
            .setMimeType(stream.mimeType)
            .setMediaMetadata(metadata)
            .apply {
                stream.drmConfig?.let {
                    // Util.getDrmUuid returns null for a scheme name it does not recognize, and !!
                    // then throws.
                    val drmUuid = Util.getDrmUuid(it.scheme.scheme)!!
                    val drmConfiguration = MediaItem.DrmConfiguration.Builder(drmUuid)
                        .setLicenseUri(it.licenseUri)
                        .build()
                    setDrmConfiguration(drmConfiguration)
                }
            }
            .build()

        player.setMediaItem(item, stream.startPosition)
        player.prepare()
        progressWatcher.updateNow()
    }

    override fun setMuted(isMuted: Boolean) {
        // Toggles between 0 and full volume, so unmuting never restores a partial level.
        player.volume = if (isMuted) 0f else 1f
    }

    private fun updateState(newState: Int) {
        // Captures the old value before overwriting it. Callers also pass the current state to
        // broadcast a paused change.
        val oldState = state
        state = newState
        stateFlow.value = newState
        sendPlayerStateChanged(isPaused, oldState, newState)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // STATE_IDLE is ignored.
        when (playbackState) {
            // Moving back to 1 after rebuffering makes the next READY recompute the duration.
            Player.STATE_BUFFERING -> updateState(1)
            Player.STATE_READY -> {
                progressWatcher.start()

                // Only a 1 to 2 transition notifies listeners. A repeated READY in state 2 sends
                // nothing.
                if (state == 1) {
                    // During an ad on a live item, the duration comes from player.duration.
                    if (player.isCurrentMediaItemLive && !player.isPlayingAd) {
                        durationFlow.value = C.TIME_UNSET
                    } else {
                        durationFlow.value = player.duration
                    }
                    updateState(2)
                }
            }
            Player.STATE_ENDED -> {
                setPaused(true)
                updateState(3)
            }
        }
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // Unlike the READY branch, any ad yields TIME_UNSET here, even on a VOD item.
        if (events.containsAny(Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_TIMELINE_CHANGED)) {
            durationFlow.value = when {
                player.isCurrentMediaItemLive || player.isPlayingAd -> C.TIME_UNSET
                else -> player.duration
            }
        }

        if (events.containsAny(Player.EVENT_VOLUME_CHANGED)) {
            isMutedFlow.value = player.volume == 0f
        }
    }

    private fun sendStreamChanged(stream: Stream?) {
        listeners.forEach { it.onStreamChanged(stream) }
    }

    /**
     * The position arrives already narrowed by toInt, so values above Int.MAX_VALUE milliseconds
     * (about 24.8 days) wrap. The flows read fresh Long values instead.
     */
    private fun sendProgressChanged(stream: Stream, position: Int) {
        listeners.forEach { it.onProgressChanged(stream, position) }
        currentPositionFlow.value = currentPosition
        bufferedPositionFlow.value = bufferedPosition
    }

    private fun sendPlayerStateChanged(paused: Boolean, prevState: Int, newState: Int) {
        listeners.forEach { it.onPlayerStateChanged(paused, prevState, newState) }
    }

    private fun sendDisplayAttached(display: VideoDisplay) {
        listeners.forEach { it.onDisplayAttached(display) }
    }

    private fun sendDisplayDetached(display: VideoDisplay?) {
        listeners.forEach { it.onDisplayDetached(display) }
    }

    /**
     * A self-rescheduling tick: each handled tick posts the next one.
     */
    private inner class ProgressWatcher : Handler.Callback {
        private val MSG_TICK = 1
        private val TICK_INTERVAL = 1000L
        /**
         * Bound to the main looper with this as the callback, so ticks and the listener calls they
         * make run on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper(), this)

        /**
         * Start tracking current playback position
         */
        fun start() {
            // The hasMessages guard stops repeated start calls from launching a second tick chain.
            if (!handler.hasMessages(MSG_TICK)) {
                handler.removeMessages(MSG_TICK)
                handler.sendMessage(handler.obtainMessage(MSG_TICK))
            }
        }

        /**
         * Stop tracking current playback position
         */
        fun stop() {
            // Removing the pending tick ends the chain, because only a handled tick posts the next
            // one.
            handler.removeMessages(MSG_TICK)
        }

        /**
         * Update current playback position
         */
        fun updateNow() {
            val position = player.currentPosition.toInt()
            Log.i("StreamPlayer", "Force update: $position")
            if (stream != null) {
                sendProgressChanged(stream!!, position)
            }
        }

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_TICK) {
                if (stream != null) {
                    val position = player.currentPosition.toInt()
                    sendProgressChanged(stream!!, position)
                }
                // Reschedules even while the stream is null, so ticking continues until stop,
                // every 1000 ms.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), TICK_INTERVAL)
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false
        }
    }
}
