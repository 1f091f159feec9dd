/*
 * Implements the app's player interface on JW Player. All state lives in flows that
 * JwAdapterListener updates from JW events and that snapshot merges into one value. load records
 * the request as both current and pending, and setUpPendingRequest hands the pending request to a
 * JW player once attachSurface provides one. Detaching stops that player and queues the unfinished
 * stream again with its position and paused state. With no player attached, play, pause and seekTo
 * edit the queued request instead.
 */
package ro.telnotor.app.player

import android.content.Context
import android.content.res.Configuration
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.EventType
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerAspectRatio
import ro.telnotor.common.player.PlayerControlInsets
import ro.telnotor.common.player.PlayerEvent
import ro.telnotor.common.player.PlayerLoadRequest
import ro.telnotor.common.player.PlayerRole
import ro.telnotor.common.player.PlayerSnapshot
import ro.telnotor.common.player.PlayerState
import ro.telnotor.common.player.PlayerStream
import ro.telnotor.common.player.PlayerSurfaceHost

/**
 * Turns a visible control bar into a bottom inset: at density 2.75, 48 dp gives 132 px.
 */
private const val CONTROL_BAR_HEIGHT_DP = 48

/**
 * The same list is added on attach and removed on detach, so every event type here is both
 * subscribed and released.
 */
private val LISTENED_EVENTS = arrayOf(
    EventType.READY, EventType.PLAY, EventType.PAUSE, EventType.BUFFER, EventType.FIRST_FRAME,
    EventType.COMPLETE, EventType.ERROR, EventType.SETUP_ERROR, EventType.TIME, EventType.VISUAL_QUALITY,
    EventType.FULLSCREEN, EventType.CONTROLBAR_VISIBILITY, EventType.CAST, EventType.AD_BREAK_START,
    EventType.AD_BREAK_END,
)

/**
 * The [AntenaPlayer] on JW Player. The adapter outlives the surfaces: it plays on the player of
 * the attached [JwPlayerSurfaceHost] view, and a stream loaded without one, or still playing when
 * its view goes, is set up on the next one from where it was. State comes from the JW events
 * through [JwAdapterListener].
 */
class JWPlayerAdapter(
    private val appContext: Context,
    private val role: PlayerRole,
) : AntenaPlayer {
    // The internal flows are updated from JW events by the listener, and the overrides below
    // expose them read-only.
    internal val _state = MutableStateFlow<PlayerState>(PlayerState.Idle)
    internal val _stream = MutableStateFlow<PlayerStream?>(null)
    internal val _isPaused = MutableStateFlow(true)
    internal val _isRendering = MutableStateFlow(false)
    internal val _currentPosition = MutableStateFlow(0L)
    internal val _duration = MutableStateFlow(0L)
    internal val _aspectRatio = MutableStateFlow(PlayerAspectRatio(16f / 9f, 16, 9))
    internal val _castEnabled = MutableStateFlow(false)
    internal val _isPlayingAd = MutableStateFlow(false)
    internal val _jwFullscreenFlow = MutableStateFlow(false)
    internal val _controlBarVisibleFlow = MutableStateFlow(false)
    // tryEmit never suspends. With no collector an event is lost, and with slow collectors at most
    // 64 events wait before further ones are dropped.
    internal val _events = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = 64)
    private val _isMuted = MutableStateFlow(false)
    private val _controlInsets = MutableStateFlow(PlayerControlInsets())
    // Null while no surface is attached; every player?. call below then does nothing.
    private val _jwAttachment = MutableStateFlow<JwAttachment?>(null)

    private val listener = JwAdapterListener(this)
    private var pipController: JwPipController? = null
    // currentRequest is the stream being played and is kept to rebuild the queue on detach.
    // pendingRequest waits for a player and is cleared once set up, so a request is set up once
    // per surface.
    private var currentRequest: PlayerLoadRequest? = null
    private var pendingRequest: PlayerLoadRequest? = null
    private var pendingFullscreen: Boolean? = null
    private var controlsEnabled = true
    private var inPictureInPicture = false
    private var appOwnedFullscreen = false

    val jwAttachmentFlow: StateFlow<JwAttachment?> = _jwAttachment

    override val state: StateFlow<PlayerState> = _state
    override val stream: StateFlow<PlayerStream?> = _stream
    override val events: SharedFlow<PlayerEvent> = _events
    override val isPlayingAdFlow: StateFlow<Boolean> = _isPlayingAd
    override val isMutedFlow: StateFlow<Boolean> = _isMuted
    override val isPausedFlow: StateFlow<Boolean> = _isPaused
    override val isRenderingFlow: StateFlow<Boolean> = _isRendering
    override val currentPositionFlow: StateFlow<Long> = _currentPosition
    override val durationFlow: StateFlow<Long> = _duration
    override val controlsVisibleFlow: StateFlow<Boolean> = _controlBarVisibleFlow
    override val controlInsetsFlow: StateFlow<PlayerControlInsets> = _controlInsets
    override val castEnabledFlow: StateFlow<Boolean> = _castEnabled
    override val aspectRatioFlow: StateFlow<PlayerAspectRatio> = _aspectRatio
    override val fullscreenFlow: StateFlow<Boolean> = _jwFullscreenFlow
    override val isCasting: Boolean get() = _castEnabled.value
    override val currentPosition: Long get() = _currentPosition.value
    override val isPaused: Boolean get() = _isPaused.value
    override val isStopped: Boolean get() = _stream.value == null

    // Recomputed from the current values whenever any of the nine flows changes; _isRendering is
    // not among them. Sharing starts eagerly with an initial value, so value is right from
    // construction.
    override val snapshot: StateFlow<PlayerSnapshot> =
        combine(listOf(_stream, _state, _isPaused, _isMuted, _castEnabled, _isPlayingAd, _currentPosition, _duration, _aspectRatio)) {
            takeSnapshot()
        }.stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate), SharingStarted.Eagerly, takeSnapshot())

    // playWhenReady is true only with a stream loaded and not paused, so stop makes it false.
    private fun takeSnapshot() = PlayerSnapshot(
        stream = _stream.value,
        state = _state.value,
        playWhenReady = _stream.value != null && !_isPaused.value,
        isPaused = _isPaused.value,
        isMuted = _isMuted.value,
        isCasting = _castEnabled.value,
        isPlayingAd = _isPlayingAd.value,
        positionMs = _currentPosition.value,
        duration = _duration.value.toPlayerDuration(_stream.value),
        aspectRatio = _aspectRatio.value,
    )

    private val player: JWPlayer? get() = _jwAttachment.value?.player

    // Resets progress and publishes the stream before the StreamLoaded event, and sets up last, so
    // JW events from the setup update fresh state.
    override fun load(request: PlayerLoadRequest) {
        currentRequest = request
        pendingRequest = request
        resetPlayback()
        _stream.value = request.stream
        _isPaused.value = !request.autoplay
        _state.value = PlayerState.Buffering
        request.muted?.let(::setMuted)
        // Only true is stored; false leaves an earlier pending fullscreen choice as it was.
        if (request.startFullscreen) pendingFullscreen = true
        _events.tryEmit(PlayerEvent.StreamLoaded(request.stream))
        setUpPendingRequest()
    }

    private fun setUpPendingRequest() {
        // Without a player the request stays queued for attachSurface; with one, it is taken off
        // the queue before setup.
        val player = player ?: return
        val request = pendingRequest ?: return
        pendingRequest = null
        // Each setup replaces the player's playlist with this one item and autostarts as the
        // request says.
        player.setup(PlayerConfig.Builder().playlist(listOf(request.toPlaylistItem())).autostart(request.autoplay).build())
    }

    private fun resetPlayback() {
        _currentPosition.value = 0L
        _duration.value = 0L
        _isRendering.value = false
        _isPlayingAd.value = false
    }

    override fun attachSurface(host: PlayerSurfaceHost) {
        // Any other host type throws ClassCastException here, before anything changes.
        host as JwPlayerSurfaceHost
        // Detaching first stops any previous player and queues its unfinished stream, which the
        // setup below then resumes.
        detachSurface()
        val player = host.playerView.getPlayer(host.lifecycleOwner)
        player.addListeners(listener, *LISTENED_EVENTS)
        player.setMute(_isMuted.value)
        player.setFullscreenHandler(fullscreenHandler())
        // Only the main player registers picture-in-picture actions, which are wired to this
        // adapter's play and pause.
        if (role == PlayerRole.Main) {
            pipController = JwPipController(host.activity, onPlay = ::play, onPause = ::pause).apply { register() }
        }
        // Published before the calls below, since they all reach the player through this
        // attachment.
        _jwAttachment.value = JwAttachment(player, host.playerView)
        enforceLiveCastControls()
        refreshPipActions()
        setUpPendingRequest()
    }

    override fun detachSurface() {
        // Does nothing when no surface is attached, so a second call changes nothing.
        val attachment = _jwAttachment.value ?: return
        _jwAttachment.value = null
        attachment.player.removeListeners(listener, *LISTENED_EVENTS)
        attachment.player.stop()
        pipController?.unregister()
        pipController = null
        // A stream that has not finished goes on from here on the next surface.
        if (_state.value != PlayerState.Finished) {
            // e.g. a stream paused at 95000 ms is set up on the next surface from 95000 ms without
            // autostart. After stop, currentRequest is null, so nothing is queued.
            pendingRequest = currentRequest?.copy(startPositionMs = _currentPosition.value, autoplay = !_isPaused.value)
        }
    }

    override fun setMuted(muted: Boolean) {
        _isMuted.value = muted
        player?.setMute(muted)
    }

    override fun play() {
        val player = player
        if (player != null) {
            player.play()
        } else {
            pendingRequest = pendingRequest?.copy(autoplay = true)
            // Paused changes only if there is a queued request to autostart; otherwise play does
            // nothing.
            if (pendingRequest != null) _isPaused.value = false
        }
    }

    override fun pause() {
        val player = player
        if (player != null) {
            player.pause()
        } else {
            pendingRequest = pendingRequest?.copy(autoplay = false)
            // Unlike play, this marks the adapter paused even with nothing queued.
            _isPaused.value = true
        }
    }

    /** A live stream starts again at its live edge; anything else plays on from where it is. */
    override fun playLive() {
        val request = currentRequest
        if (request?.stream?.isLive == true) {
            // A null start position drops any saved position, so setup begins at the live edge;
            // with no player, the request waits for the next surface.
            pendingRequest = request.copy(startPositionMs = null, autoplay = true)
            setUpPendingRequest()
        } else {
            play()
        }
    }

    override fun playAt(positionMs: Long) {
        seekTo(positionMs)
        play()
    }

    override fun seekTo(positionMs: Long) {
        val player = player
        if (player != null) {
            // JW seeks in seconds: 90500 ms becomes 90.5.
            player.seek(positionMs / 1000.0)
        } else {
            pendingRequest = pendingRequest?.copy(startPositionMs = positionMs)
        }
    }

    override fun stop() {
        // Kept so the StreamCleared event names the stream that was playing.
        val previous = _stream.value
        // Clearing both requests keeps a later detach or attach from setting this stream up again.
        currentRequest = null
        pendingRequest = null
        player?.stop()
        resetPlayback()
        _stream.value = null
        _isPaused.value = true
        _state.value = PlayerState.Idle
        refreshPipActions()
        _events.tryEmit(PlayerEvent.StreamCleared(previous))
    }

    override fun release() {
        // stop runs first, so detachSurface finds no current request and queues nothing for a
        // later surface.
        stop()
        detachSurface()
    }

    override fun stopCasting() {
        player?.stopCasting()
    }

    override fun setControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
        enforceLiveCastControls()
    }

    override fun setFullscreen(enabled: Boolean) {
        // Stored first, so a change asked for before Ready waits for a later
        // applyPendingFullscreenIfReady call.
        pendingFullscreen = enabled
        applyPendingFullscreenIfReady()
    }

    override fun setAppOwnedFullscreenHandling(enabled: Boolean) {
        appOwnedFullscreen = enabled
        // Applied at once to an attached player; attachSurface gives later players the same
        // handler.
        player?.setFullscreenHandler(fullscreenHandler())
    }

    // With app-owned fullscreen an exit request from the player only ends the reported fullscreen;
    // the screen lays itself out from fullscreenFlow.
    private fun fullscreenHandler() =
        if (appOwnedFullscreen) AppOwnedFullscreenHandler { _jwFullscreenFlow.value = false } else null

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        inPictureInPicture = isInPictureInPictureMode
        enforceLiveCastControls()
        refreshPipActions()
    }

    /** A fullscreen change asked for before the player is ready is made once it is. */
    internal fun applyPendingFullscreenIfReady() {
        val fullscreen = pendingFullscreen ?: return
        // The choice stays pending after it is applied; only clearPendingFullscreen drops it.
        if (_state.value == PlayerState.Ready) player?.setFullscreen(fullscreen, true)
    }

    internal fun clearPendingFullscreen() {
        pendingFullscreen = null
    }

    /** A finished stream is not set up again on the next surface. */
    internal fun clearPendingPlaybackOnComplete() {
        pendingRequest = null
    }

    internal fun refreshPipActions() {
        pipController?.refresh(_isPaused.value)
    }

    /**
     * The controls follow setControlsEnabled and are hidden in picture-in-picture, except while a
     * live stream casts: nothing plays on the phone then, so they stay up to reach the cast
     * session.
     */
    internal fun enforceLiveCastControls() {
        // e.g. casting a live stream in picture-in-picture with controls disabled still shows the
        // controls. Casting a stream that isn't live follows controlsEnabled and
        // picture-in-picture as usual.
        val liveCast = _castEnabled.value && _stream.value?.isLive == true
        player?.setControls(liveCast || (controlsEnabled && !inPictureInPicture))
    }

    internal fun updateControlInsets() {
        // e.g. at density 3.0 a visible bar gives 144 px, and a hidden bar gives 0.
        val bottomPx = if (_controlBarVisibleFlow.value) {
            (CONTROL_BAR_HEIGHT_DP * appContext.resources.displayMetrics.density).roundToInt()
        } else {
            0
        }
        _controlInsets.value = PlayerControlInsets(bottomPx = bottomPx)
    }
}
