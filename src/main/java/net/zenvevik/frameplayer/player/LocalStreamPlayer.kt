/*
 * Plays one Stream at a time through a single ExoPlayer and shows its video on whichever
 * VideoDisplay is attached, with IMA client-side ads, server-side (DAI) ads or no ads, chosen once
 * at construction. Calls such as setStream, play, playLive and playAt lead into playStream and
 * play(stream), which build a MediaItem for the chosen ad strategy and prepare the player.
 * ExoPlayer callbacks then feed the class's own integer state, its MutableStateFlows and its
 * registered StreamPlayerListeners, so updateState and the send helpers keep these three in step.
 * A main-looper ProgressWatcher reports the position about once a second after the player first
 * becomes ready.
 */
package net.zenvevik.frameplayer.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionUriBuilder
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Registers itself as the Player.Listener of the player it builds, and as the
 * SurfaceHolder.Callback of any attached SurfaceView.
 */
@UnstableApi
class LocalStreamPlayer(
    context: Context,
    private val adStrategy: ImaAdStrategy,
) : StreamPlayer,
    SurfaceHolder.Callback,
    Player.Listener {
    /**
     * Display that currently receives video output; null means nothing is attached, which is what
     * isAttached reports.
     */
    private var currentDisplay: VideoDisplay? = null

    override var isCastSessionAvailable: Boolean = false
        private set

    /**
     * Holds one of the companion STATE_* values. updateState is the path that also updates
     * stateFlow and notifies listeners.
     */
    override var state: Int = STATE_STOPPED

    override var stream: Stream? = null
        private set

    /**
     * A Set, so adding the same listener twice registers it once.
     */
    private val listeners = mutableSetOf<StreamPlayerListener>()

    /**
     * Starts at 16:9 with a 0x0 size until the first video size arrives. The initializer writes
     * the backing field directly, so the setter, which uses aspectRatioFlow declared further down,
     * runs only on later assignments.
     */
    private var aspectRatio = AspectRatio(16f / 9f, 0, 0)
        private set(value) {
            field = value
            aspectRatioFlow.update { value }
        }

    override val streamFlow: MutableStateFlow<Stream?> = MutableStateFlow(null)
    override val stateFlow: MutableStateFlow<Int> = MutableStateFlow(STATE_STOPPED)
    override val currentPositionFlow: MutableStateFlow<Long> = MutableStateFlow(0)
    override val bufferedPositionFlow: MutableStateFlow<Long> = MutableStateFlow(0)
    /**
     * C.TIME_UNSET stands for an unknown duration; it is also used for live items.
     */
    override val durationFlow: MutableStateFlow<Long> = MutableStateFlow(C.TIME_UNSET)
    override val isPausedFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val aspectRatioFlow: MutableStateFlow<AspectRatio> = MutableStateFlow(aspectRatio)
    override val firstFrameRenderedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val castEnabledFlow: MutableStateFlow<Boolean> = MutableStateFlow(isCastSessionAvailable)
    override val isPlayingAdFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Intended play state rather than ExoPlayer's; attach copies it into playWhenReady on the new
     * output.
     */
    override var isPaused: Boolean = true
        private set(value) {
            field = value
            isPausedFlow.update { value }
        }

    override val isStopped: Boolean
        get() = state == STATE_STOPPED

    override val currentPosition: Long
        get() = player.currentPosition

    override val bufferedPosition: Long
        get() = player.bufferedPosition

    override val display: VideoDisplay?
        get() = currentDisplay

    override val player: Player
    private val progressWatcher = ProgressWatcher()
    private val bandwidthMeter =
        DefaultBandwidthMeter.Builder(context)
            .build()
    /**
     * Assigned in init after the player exists, because its first value comes from the player's
     * volume.
     */
    override val isMutedFlow: MutableStateFlow<Boolean>

    /**
     * Looks up the ad container each time IMA asks, so DAI ads go to whichever display is attached
     * at that moment, or to none. It reports no overlay views.
     */
    private val adViewProvider =
        object : AdViewProvider {
            override fun getAdViewGroup() = display?.adViewGroup

            override fun getAdOverlayInfos(): List<AdOverlayInfo> = emptyList()
        }

    /**
     * At most one of these two loaders is created, depending on adStrategy; both stay null for
     * ImaAdStrategy.None.
     */
    private var adsLoader: ImaAdsLoader? = null
    private var serverSideAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader? = null

    /**
     * Builds the loading chain: HTTP requests with a fixed user agent and an 8000 ms connect and
     * read timeout, wrapped by DefaultDataSource so non-HTTP URIs also load. Both layers report
     * transfers to bandwidthMeter.
     */
    init {
        val httpFactory =
            DefaultHttpDataSource.Factory()
                .setUserAgent("FramePlayer/Android")
                .setTransferListener(bandwidthMeter)
                .setConnectTimeoutMs(TIMEOUT_MILLIS)
                .setReadTimeoutMs(TIMEOUT_MILLIS)
                .setAllowCrossProtocolRedirects(true)

        val dataSourceFactory =
            DefaultDataSource
                .Factory(context, httpFactory)
                .setTransferListener(bandwidthMeter)

        // DRM license requests go through the same data source chain as the media.
        val drmSessionManagerProvider =
            DefaultDrmSessionManagerProvider().apply {
                setDrmHttpDataSourceFactory(dataSourceFactory)
            }
        val mediaSourceFactory =
            DefaultMediaSourceFactory(dataSourceFactory)
                .setDrmSessionManagerProvider(drmSessionManagerProvider)

        when (adStrategy) {
            ImaAdStrategy.ClientSide -> {
                adsLoader = ImaAdsLoader.Builder(context).build()
                // Passed as lambdas, so the loader and the current display's ad container are
                // looked up whenever a media source is created, not captured here.
                mediaSourceFactory.setLocalAdInsertionComponents({ adsLoader }, { display?.adViewGroup })
            }
            ImaAdStrategy.Dai -> {
                serverSideAdsLoader =
                    ImaServerSideAdInsertionMediaSource.AdsLoader
                        .Builder(context, adViewProvider)
                        .build()
                // The DAI factory wraps mediaSourceFactory itself and uses it to load the content
                // behind the server-side ad stream.
                mediaSourceFactory
                    .setServerSideAdInsertionMediaSourceFactory(
                        ImaServerSideAdInsertionMediaSource.Factory(serverSideAdsLoader!!, mediaSourceFactory),
                    )
            }
            ImaAdStrategy.None -> Unit
        }

        val exoPlayer =
            ExoPlayer.Builder(context, mediaSourceFactory)
                .build()
        // The loaders are built before the player, because the media source factory needs them,
        // and only receive the player now.
        adsLoader?.setPlayer(exoPlayer)
        serverSideAdsLoader?.setPlayer(exoPlayer)
        player = exoPlayer
        // Nothing plays until resume sets playWhenReady.
        player.playWhenReady = false
        player.addListener(this)
        isMutedFlow = MutableStateFlow((player as ExoPlayer).volume == 0f)
    }

    override val isAttached: Boolean
        get() = currentDisplay != null

    /**
     * The listener receives the current stream, possibly null, before it is added; it does not
     * receive the current state.
     */
    override fun addListener(listener: StreamPlayerListener) {
        listener.onStreamChanged(stream)
        listeners += listener
    }

    override fun removeListener(listener: StreamPlayerListener) {
        listeners -= listener
    }

    /**
     * Unregisters the surface callback from the previous SurfaceView, so that surface's later
     * lifecycle events no longer reach this player.
     */
    override fun attach(display: VideoDisplay) {
        (currentDisplay?.surfaceView as? SurfaceView)?.let {
            it.holder.removeCallback(this)
        }

        currentDisplay = display
        display.setAspectRatio(aspectRatio.ratio)

        // A TextureView or a SurfaceView is accepted; any other view type throws
        // IllegalArgumentException.
        when (val surfaceView = display.surfaceView) {
            is TextureView -> {
                player.clearVideoTextureView(surfaceView)
                player.setVideoTextureView(surfaceView)
            }
            is SurfaceView -> {
                player.clearVideoSurfaceView(surfaceView)
                player.setVideoSurfaceView(surfaceView)
                player.setVideoSurfaceHolder(surfaceView.holder)
                surfaceView.holder.addCallback(this)
            }
            else -> {
                throw IllegalArgumentException("Invalid display $display")
            }
        }

        // After a detach, pause() has already set isPaused to true, so reattaching then leaves
        // playback paused.
        player.playWhenReady = !isPaused

        sendDisplayAttached(display)
    }

    /**
     * Output is cleared and playback paused only when the argument equals the current display; a
     * null argument matches only when nothing is attached. Listeners are notified in either case.
     */
    override fun detach(display: VideoDisplay?) {
        if (isAttachedTo(display)) {
            if (display?.surfaceView is TextureView) {
                player.setVideoTextureView(null)
            } else if (display?.surfaceView is SurfaceView) {
                player.setVideoSurfaceView(null)
                player.setVideoSurfaceHolder(null)
            }
            pause()
            currentDisplay = null
        }

        sendDisplayDetached(display)
    }

    override fun isAttachedTo(display: VideoDisplay?): Boolean = currentDisplay == display

    /**
     * Does nothing for a stream equal to the current one. Otherwise it stops playback, reattaches
     * the display to reset its surface, and stores the stream without preparing it. Loading starts
     * only through play, playLive or playAt, and listeners get onStreamChanged only then.
     */
    override fun setStream(stream: Stream) {
        if (this.stream != stream) {
            if (!isStopped) {
                stop()
            }

            currentDisplay?.let {
                detach(it)
                attach(it)
            }

            this.stream = stream
            streamFlow.update { stream }
        }
    }

    /**
     * resume runs first, so playWhenReady is already true when the item is prepared and playback
     * starts as soon as it is ready.
     */
    override fun playLive() {
        resume()
        playStream(stream)
    }

    /**
     * A startTime of 0 or less starts at the item's default position.
     */
    override fun playAt(startTime: Long) {
        resume()
        playStream(stream, startTime)
    }

    /**
     * Puts every observable value back to its initial state and drops the stream, so setStream is
     * needed before the next play; otherwise playLive runs with a null stream and nothing loads.
     */
    override fun stop() {
        player.stop()
        stream = null
        streamFlow.update { null }
        isPaused = true
        updateState(STATE_STOPPED)
        firstFrameRenderedFlow.update { false }
        durationFlow.update { C.TIME_UNSET }
        isPlayingAdFlow.update { false }
        // Clears any ad views left in the display's ad container.
        display?.adViewGroup?.removeAllViews()
    }

    /**
     * Stops ticking and unregisters the listener before release, so release triggers no callbacks
     * into this object. The player must not be used after this call.
     */
    override fun close() {
        progressWatcher.stop()
        player.removeListener(this)
        player.release()
        adsLoader?.release()
        serverSideAdsLoader?.release()
    }

    /**
     * updateState(state) keeps the same state but notifies listeners again, so they see the new
     * isPaused value; for example, PLAYING to PLAYING with isPaused false.
     */
    override fun resume() {
        isPaused = false
        player.playWhenReady = true
        updateState(state)
    }

    /**
     * STATE_STOPPED loads the stored stream from the start. STATE_COMPLETED seeks with
     * C.TIME_UNSET, which in Media3 means the item's default position, before resuming. Any other
     * state only resumes.
     */
    override fun play() {
        when (state) {
            STATE_STOPPED -> playLive()
            STATE_COMPLETED -> {
                player.seekTo(C.TIME_UNSET)
                resume()
            }
            else -> resume()
        }
    }

    override fun pause() {
        isPaused = true
        player.playWhenReady = false
        updateState(state)
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    /**
     * Position -1 means no seek. The seek is issued after prepare. Ticking stops here and restarts
     * only when the player next reports STATE_READY. Listeners are notified even when the stream
     * is null.
     */
    private fun playStream(
        stream: Stream?,
        position: Long = -1L,
    ) {
        this.stream = stream
        streamFlow.update { stream }
        if (stream != null) {
            play(stream)

            if (position > 0) {
                player.seekTo(position)
            }
        }
        progressWatcher.stop()
        sendStreamChanged(stream)
    }

    /**
     * Setting STATE_LOADING before prepare lets the next STATE_READY callback promote it to
     * STATE_PLAYING and fill in the duration.
     */
    private fun play(stream: Stream) {
        updateState(STATE_LOADING)

        // media item
        val mediaMetadata =
            MediaMetadata.Builder()
                .setTitle(stream.title)
                .build()

        val drmConfig = stream.drmConfig
        val mediaItem =
            when (adStrategy) {
                ImaAdStrategy.Dai -> buildDaiMediaItem(stream, mediaMetadata, drmConfig)
                ImaAdStrategy.ClientSide -> buildClientSideAdMediaItem(stream, mediaMetadata, drmConfig)
                ImaAdStrategy.None -> buildBasicMediaItem(stream, mediaMetadata, drmConfig)
            }

        player.setMediaItem(mediaItem)
        player.prepare()

        // Sends one progress report right away, without waiting for the first tick.
        progressWatcher.updateNow()
    }

    /**
     * Falls back to a plain media item when the stream has no DAI config, when no server-side
     * loader exists, or when the config is neither Live nor Vod. Live uses an asset key, Vod uses
     * a content source ID and a video ID, and both request HLS. The DAI factory registered in init
     * resolves the resulting URI.
     */
    private fun buildDaiMediaItem(
        stream: Stream,
        mediaMetadata: MediaMetadata,
        drmConfig: DrmConfig?,
    ): MediaItem {
        val daiConfig = stream.daiConfig
        if (daiConfig == null || serverSideAdsLoader == null) {
            return buildBasicMediaItem(stream, mediaMetadata, drmConfig)
        }

        val uri: Uri? =
            when (daiConfig) {
                is DaiConfig.Live ->
                    ImaServerSideAdInsertionUriBuilder()
                        .setAssetKey(daiConfig.assetKey)
                        .setFormat(C.CONTENT_TYPE_HLS)
                        .build()
                is DaiConfig.Vod ->
                    ImaServerSideAdInsertionUriBuilder()
                        .setContentSourceId(daiConfig.contentSourceId)
                        .setVideoId(daiConfig.videoId)
                        .setFormat(C.CONTENT_TYPE_HLS)
                        .build()
                else -> null
            }

        if (uri == null) {
            return buildBasicMediaItem(stream, mediaMetadata, drmConfig)
        }

        Log.i(TAG, "DAI stream requested with URI: $uri")

        return MediaItem.Builder()
            .setUri(uri)
            .setMimeType(stream.mimeType)
            .setMediaMetadata(mediaMetadata)
            .apply {
                if (drmConfig != null) {
                    setDrmConfiguration(buildDrmConfiguration(drmConfig))
                }
            }
            .build()
    }

    /**
     * The ad tag is attached only when the stream has one and a client-side loader exists;
     * otherwise the result matches buildBasicMediaItem.
     */
    private fun buildClientSideAdMediaItem(
        stream: Stream,
        mediaMetadata: MediaMetadata,
        drmConfig: DrmConfig?,
    ): MediaItem {
        return MediaItem.Builder()
            .setUri(stream.uri)
            .setMimeType(stream.mimeType)
            .setMediaMetadata(mediaMetadata)
            .apply {
                if (drmConfig != null) {
                    setDrmConfiguration(buildDrmConfiguration(drmConfig))
                }
                if (stream.adTagUri != null && adsLoader != null) {
                    val adTagUri = Uri.parse(stream.adTagUri!!)
                    val adConfig =
                        MediaItem.AdsConfiguration.Builder(adTagUri)
                            .build()
                    setAdsConfiguration(adConfig)
                }
            }
            .build()
    }

    private fun buildBasicMediaItem(
        stream: Stream,
        mediaMetadata: MediaMetadata,
        drmConfig: DrmConfig?,
    ): MediaItem {
        return MediaItem.Builder()
            .setUri(stream.uri)
            .setMimeType(stream.mimeType)
            .setMediaMetadata(mediaMetadata)
            .apply {
                if (drmConfig != null) {
                    setDrmConfiguration(buildDrmConfiguration(drmConfig))
                }
            }
            .build()
    }

    /**
     * Util.getDrmUuid maps the scheme string to a DRM UUID; an unknown scheme returns null, and
     * the !! then throws NullPointerException.
     */
    private fun buildDrmConfiguration(drmConfig: DrmConfig): MediaItem.DrmConfiguration {
        val uuid = Util.getDrmUuid(drmConfig.scheme.scheme)!!
        val builder = MediaItem.DrmConfiguration.Builder(uuid).setLicenseUri(drmConfig.licenseUri)
        return builder.build()
    }

    /**
     * isMutedFlow is not set here; it follows later through onEvents when the player reports
     * EVENT_VOLUME_CHANGED.
     */
    override fun setMuted(isMuted: Boolean) {
        player.volume = if (isMuted) 0f else 1f
    }

    /**
     * Notifies listeners even when the old and new states are equal, which resume and pause depend
     * on.
     */
    private fun updateState(newState: Int) {
        val oldState = state
        state = newState
        stateFlow.update { newState }
        sendPlayerStateChanged(isPaused, oldState, newState)
    }

    /**
     * Every buffering report moves the state to LOADING, so a rebuffer mid-playback goes PLAYING,
     * then LOADING, then back to PLAYING on the next READY. Player.STATE_IDLE is ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                updateState(STATE_LOADING)
            }
            Player.STATE_READY -> {
                progressWatcher.start()
                // The ad flag and duration are read only on the step from LOADING to PLAYING;
                // onEvents refreshes them later.
                if (state == STATE_LOADING) {
                    isPlayingAdFlow.update { player.isPlayingAd }
                    if (player.isCurrentMediaItemLive) {
                        durationFlow.update { C.TIME_UNSET }
                    } else {
                        durationFlow.update { player.duration }
                    }
                    updateState(STATE_PLAYING)
                }
            }
            Player.STATE_ENDED -> {
                // Listeners receive COMPLETED with the isPaused value from before the end, because
                // isPaused changes only afterwards.
                updateState(STATE_COMPLETED)
                isPaused = true
            }
        }
    }

    /**
     * Only logs; state and flows stay unchanged. Errors that are not ExoPlaybackException are not
     * logged at all.
     */
    override fun onPlayerError(error: PlaybackException) {
        if (error is ExoPlaybackException) {
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE ->
                    Log.i(
                        TAG,
                        "onPlayerError TYPE_SOURCE",
                        error.sourceException,
                    )
                ExoPlaybackException.TYPE_RENDERER ->
                    Log.i(
                        TAG,
                        "onPlayerError TYPE_RENDERER",
                        error.rendererException,
                    )
                ExoPlaybackException.TYPE_UNEXPECTED ->
                    Log.i(
                        TAG,
                        "onPlayerError TYPE_UNEXPECTED",
                        error.unexpectedException,
                    )
                else -> Log.i(TAG, "onPlayerError", error)
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.i(TAG, "surfaceCreated")
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int,
    ) {
        Log.i(TAG, "surfaceChanged $format $width $height ")
    }

    /**
     * Goes through detach(null); see detach for how a null display is handled.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.i(TAG, "surfaceDestroyed")
        detach(null)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A 0x0 size, which Media3 uses for an unknown size, is ignored. Example: 1440x1080 with
        // pixel ratio 4/3 gives 1440*1.333/1080 ≈ 1.78. A nonzero width with height 0 gives 1.
        if (videoSize.width != 0 || videoSize.height != 0) {
            val aspectRatio =
                if (videoSize.height == 0) {
                    1f
                } else {
                    (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height
                }
            this.aspectRatio = AspectRatio(aspectRatio, videoSize.width, videoSize.height)
            currentDisplay?.setAspectRatio(aspectRatio)
        }
    }

    override fun onRenderedFirstFrame() {
        firstFrameRenderedFlow.update { true }
    }

    /**
     * Batched player events. Position jumps and timeline changes, such as moving between ads and
     * content, refresh the ad flag and the duration, with live items again reporting C.TIME_UNSET.
     */
    override fun onEvents(
        player: Player,
        events: Player.Events,
    ) {
        if (events.containsAny(Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_TIMELINE_CHANGED)) {
            isPlayingAdFlow.update { player.isPlayingAd }
            if (player.isCurrentMediaItemLive) {
                durationFlow.update { C.TIME_UNSET }
            } else {
                durationFlow.update { player.duration }
            }
        }
        if (events.containsAny(Player.EVENT_VOLUME_CHANGED)) {
            isMutedFlow.update { player.volume == 0f }
        }
    }

    private fun sendStreamChanged(stream: Stream?) {
        listeners.forEach { listener -> listener.onStreamChanged(stream) }
    }

    /**
     * The position is the player's millisecond position narrowed to Int. The flows read both
     * positions from the player again rather than using the value passed in.
     */
    private fun sendProgressChanged(
        stream: Stream,
        position: Int,
    ) {
        listeners.forEach { listener -> listener.onProgressChanged(stream, position) }
        currentPositionFlow.update { currentPosition }
        bufferedPositionFlow.update { bufferedPosition }
    }

    private fun sendPlayerStateChanged(
        isPaused: Boolean,
        prevState: Int,
        newState: Int,
    ) {
        listeners.forEach { listener -> listener.onPlayerStateChanged(isPaused, prevState, newState) }
    }

    private fun sendDisplayAttached(display: VideoDisplay) {
        listeners.forEach { listener -> listener.onDisplayAttached(display) }
    }

    private fun sendDisplayDetached(display: VideoDisplay?) {
        listeners.forEach { listener -> listener.onDisplayDetached(display) }
    }

    private fun dispatchDebugData() {
        // no-op
    }

    /**
     * Runs on the main looper. Each tick posts the next tick 1000 ms later, so ticks continue
     * while paused until stop removes the pending message.
     */
    private inner class ProgressWatcher : Handler.Callback {
        private val MSG_TICK = 1
        private val TICK_INTERVAL = 1000

        private val handler = Handler(Looper.getMainLooper(), this)

        fun start() {
            // Checking hasMessages keeps repeated READY callbacks from starting a second chain of
            // ticks.
            if (!handler.hasMessages(MSG_TICK)) {
                handler.removeMessages(MSG_TICK)
                handler.sendMessage(handler.obtainMessage(MSG_TICK))
            }
        }

        fun stop() {
            handler.removeMessages(MSG_TICK)
        }

        /**
         * A single report that does not schedule further ticks.
         */
        fun updateNow() {
            dispatchDebugData()
            val progress = player.currentPosition.toInt()
            Log.i(TAG, "Force update: $progress")
            stream?.let { sendProgressChanged(it, progress) }
        }

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_TICK) {
                dispatchDebugData()
                stream?.let {
                    val progress = player.currentPosition.toInt()
                    sendProgressChanged(it, progress)
                }
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), TICK_INTERVAL.toLong())
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false
        }
    }

    companion object {
        private const val TAG = "StreamPlayer"

        /**
         * Milliseconds, used for both the connect timeout and the read timeout.
         */
        private const val TIMEOUT_MILLIS = 8000

        // Values reported through [state]
        private const val STATE_STOPPED = 0
        private const val STATE_LOADING = 1
        private const val STATE_PLAYING = 2
        private const val STATE_COMPLETED = 3
    }
}
