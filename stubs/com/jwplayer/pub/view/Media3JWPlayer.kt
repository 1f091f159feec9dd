// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here: the player
// behind a JWPlayerView. It hands the item it is set up with to Media3's ExoPlayer (the file, with
// its type left for Media3 to infer, the start time and the Widevine licence server) and reports
// that playback as JW events. While a cast session is open (the media3-cast CastPlayer stand-in,
// castDevice) the item plays there, and it comes back paused when the session ends. There are no
// ads, no controls of its own and no licence check.
package com.jwplayer.pub.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import androidx.media3.cast.CastPlayer
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaLibraryInfo
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.BufferEvent
import com.jwplayer.pub.api.events.BufferReason
import com.jwplayer.pub.api.events.CastEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.FirstFrameEvent
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.SeekEvent
import com.jwplayer.pub.api.events.SeekedEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.VisualQualityEvent
import com.jwplayer.pub.api.events.listeners.CastingEvents
import com.jwplayer.pub.api.events.listeners.EventListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.fullscreen.FullscreenHandler
import com.jwplayer.pub.api.media.adaptive.QualityLevel
import com.jwplayer.pub.api.media.playlists.PlaylistItem

class Media3JWPlayer internal constructor(context: Context, surface: SurfaceView) : JWPlayer {
    private val exoPlayer = ExoPlayer.Builder(context).build().apply { setVideoSurfaceView(surface) }
    val castDevice = CastPlayer.Builder(context).build()
    private var current: Player = exoPlayer

    private val listeners = mutableMapOf<EventType, MutableList<EventListener>>()
    private val handler = Handler(Looper.getMainLooper())
    private var fullscreenHandler: FullscreenHandler? = null
    private var fullscreen = false
    private var controls: Boolean? = null
    private var ready = false
    private var stalled = false
    private var playReason = "external"

    /**
     * Holds the Media3 library version, whereas the SDK's versionCode gives the JW Player SDK's
     * own version.
     */
    override val versionCode: String = MediaLibraryInfo.VERSION

    private val ticker = object : Runnable {
        override fun run() {
            if (current.isPlaying) reportTime()
            handler.postDelayed(this, TIME_EVENT_INTERVAL_MS)
        }
    }

    init {
        exoPlayer.addListener(Reporter(exoPlayer))
        castDevice.addListener(Reporter(castDevice))
        castDevice.setSessionAvailabilityListener(object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() = moveTo(castDevice, casting = true)

            override fun onCastSessionUnavailable() = moveTo(exoPlayer, casting = false)
        })
    }

    override fun addListeners(listener: EventListener, vararg types: EventType) {
        types.forEach { listeners.getOrPut(it) { mutableListOf() } += listener }
    }

    override fun removeListeners(listener: EventListener, vararg types: EventType) {
        types.forEach { listeners[it]?.remove(listener) }
    }

    override fun setup(config: PlayerConfig) {
        // Only the first playlist item is loaded and played; the SDK plays through the whole
        // playlist.
        val item = config.playlist.first()
        ready = false
        stalled = false
        playReason = if (config.autostart) "autostart" else "external"
        current.setMediaItem(item.toMediaItem(), (item.startTime * 1000).toLong())
        current.prepare()
        current.playWhenReady = config.autostart
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    override fun play() {
        playReason = "external"
        current.play()
    }

    override fun pause() = current.pause()

    override fun stop() {
        handler.removeCallbacks(ticker)
        current.stop()
        current.clearMediaItems()
        ready = false
    }

    override fun seek(position: Double) {
        fire<VideoPlayerEvents.OnSeekListener>(EventType.SEEK) { it.onSeek(SeekEvent(current.currentPosition / 1000.0, position)) }
        current.seekTo((position * 1000).toLong())
    }

    override fun setMute(mute: Boolean) {
        exoPlayer.volume = if (mute) 0f else 1f
    }

    override fun setControls(controls: Boolean) {
        if (this.controls == controls) return
        this.controls = controls
        fire<VideoPlayerEvents.OnControlBarVisibilityListener>(EventType.CONTROLBAR_VISIBILITY) {
            it.onControlBarVisibilityChanged(ControlBarVisibilityEvent(controls))
        }
    }

    /**
     * allowRotation is ignored here, whereas the SDK uses it to decide whether the screen may
     * rotate in fullscreen.
     */
    override fun setFullscreen(fullscreen: Boolean, allowRotation: Boolean) {
        if (this.fullscreen == fullscreen) return
        this.fullscreen = fullscreen
        fullscreenHandler?.run { if (fullscreen) onFullscreenRequested() else onFullscreenExitRequested() }
        fire<VideoPlayerEvents.OnFullscreenListener>(EventType.FULLSCREEN) { it.onFullscreen(FullscreenEvent(fullscreen)) }
    }

    override fun setFullscreenHandler(handler: FullscreenHandler?) {
        fullscreenHandler = handler
    }

    override fun stopCasting() = castDevice.setSessionAvailable(false)

    internal fun release() {
        handler.removeCallbacks(ticker)
        exoPlayer.release()
        castDevice.release()
    }

    private fun PlaylistItem.toMediaItem(): MediaItem {
        val builder = MediaItem.Builder().setUri(file).setMediaId(mediaId.orEmpty())
        drmConfig?.licenseUri?.let { builder.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(it).build()) }
        return builder.build()
    }

    /** The item moves to [next] where the other player left it; it plays on only on the cast device. */
    private fun moveTo(next: Player, casting: Boolean) {
        val previous = current
        val item = previous.currentMediaItem
        val position = previous.currentPosition
        val playWhenReady = casting && previous.playWhenReady
        current = next
        previous.stop()
        if (item != null) {
            next.setMediaItem(item, position)
            next.prepare()
            next.playWhenReady = playWhenReady
        }
        fire<CastingEvents.OnCastListener>(EventType.CAST) { it.onCast(CastEvent(casting)) }
    }

    private fun reportTime() {
        val duration = current.duration
        val event = TimeEvent(current.currentPosition / 1000.0, if (duration == C.TIME_UNSET) 0.0 else duration / 1000.0)
        fire<VideoPlayerEvents.OnTimeListener>(EventType.TIME) { it.onTime(event) }
    }

    private inline fun <reified L : EventListener> fire(type: EventType, call: (L) -> Unit) {
        listeners[type]?.toList()?.forEach { call(it as L) }
    }

    /** Reports what [source] does, while it is the one playing. */
    private inner class Reporter(private val source: Player) : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (player !== current) return
            if (events.contains(Player.EVENT_PLAYER_ERROR)) {
                player.playerError?.let { error ->
                    fire<VideoPlayerEvents.OnErrorListener>(EventType.ERROR) { it.onError(ErrorEvent(error.errorCode, error.message)) }
                }
            }
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) reportPlaybackState(player)
            if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) && player.isPlaying) {
                fire<VideoPlayerEvents.OnPlayListener>(EventType.PLAY) { it.onPlay(PlayEvent(playReason)) }
            }
            if (events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) && !player.playWhenReady) {
                fire<VideoPlayerEvents.OnPauseListener>(EventType.PAUSE) { it.onPause(PauseEvent()) }
            }
            if (events.contains(Player.EVENT_RENDERED_FIRST_FRAME)) {
                fire<VideoPlayerEvents.OnFirstFrameListener>(EventType.FIRST_FRAME) { it.onFirstFrame(FirstFrameEvent()) }
            }
            if (events.contains(Player.EVENT_VIDEO_SIZE_CHANGED)) {
                val size = player.videoSize
                val level = QualityLevel(exoPlayer.videoFormat?.bitrate ?: 0, size.width, size.height)
                fire<VideoPlayerEvents.OnVisualQualityListener>(EventType.VISUAL_QUALITY) { it.onVisualQuality(VisualQualityEvent(level)) }
            }
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            if (source !== current || reason != Player.DISCONTINUITY_REASON_SEEK) return
            fire<VideoPlayerEvents.OnSeekedListener>(EventType.SEEKED) { it.onSeeked(SeekedEvent(newPosition.positionMs / 1000.0)) }
            reportTime()
        }

        private fun reportPlaybackState(player: Player) {
            when (player.playbackState) {
                Player.STATE_BUFFERING -> {
                    // A stall is a wait for data while playing; anything else is loading.
                    stalled = ready && player.playWhenReady
                    val reason = if (stalled) BufferReason.STALLED else BufferReason.LOADING
                    fire<VideoPlayerEvents.OnBufferListener>(EventType.BUFFER) { it.onBuffer(BufferEvent(reason)) }
                }
                Player.STATE_READY -> if (!ready) {
                    ready = true
                    fire<VideoPlayerEvents.OnReadyListener>(EventType.READY) { it.onReady(ReadyEvent()) }
                } else if (stalled) {
                    stalled = false
                    fire<VideoPlayerEvents.OnBufferListener>(EventType.BUFFER) { it.onBuffer(BufferEvent(BufferReason.COMPLETE)) }
                }
                Player.STATE_ENDED -> fire<VideoPlayerEvents.OnCompleteListener>(EventType.COMPLETE) { it.onComplete(CompleteEvent()) }
            }
        }
    }

    private companion object {
        const val TIME_EVENT_INTERVAL_MS = 100L
    }
}
