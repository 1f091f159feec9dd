/*
 * Presents one StreamPlayer that hands playback calls to whichever player is current: the local
 * player or an optional cast player. It switches between them when a cast session becomes
 * available or unavailable. setCurrentPlayer does the switch: it reads the old player's stream,
 * state and position, stops it, subscribes to the new one, reattaches the remembered display and
 * restarts the stream there. While a player is current, coroutines under one SupervisorJob copy
 * its state flows into this proxy's flows, and its listener callbacks are relayed to the proxy's
 * listeners. isMutedFlow and aspectRatioFlow are created in init before the first switch, since
 * the copying writes into them.
 */
package net.zenvevik.frameplayer.player

import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.C
import androidx.media3.common.Player
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class StreamPlayerProxy(
    private val localStreamPlayer: LocalStreamPlayer,
    private val castStreamPlayer: CastStreamPlayer?,
) : StreamPlayer, StreamPlayerListener, SessionAvailabilityListener {

    /**
     * Display remembered across switches so the next player can be attached to it; set by attach
     * and cleared by detach.
     */
    private var currentDisplay: VideoDisplay? = null
    /**
     * Null only until init runs setCurrentPlayer, which assigns it at the end of each switch.
     */
    var currentPlayer: StreamPlayer? = null
        private set
    /**
     * Parent of the flow-copying coroutines for the current player; replaced on each switch and
     * cancelled by close.
     */
    private var playerStatesJob: Job? = null

    private val listeners = mutableSetOf<StreamPlayerListener>()
    override val streamFlow = MutableStateFlow<Stream?>(null)
    override val stateFlow = MutableStateFlow(0)
    override val currentPositionFlow = MutableStateFlow(0L)
    override val bufferedPositionFlow = MutableStateFlow(0L)
    override val durationFlow = MutableStateFlow(0L)
    override val isPausedFlow = MutableStateFlow(true)
    override val firstFrameRenderedFlow = MutableStateFlow(false)

    /**
     * Evaluated before init, while currentPlayer is still null, so it starts false; init then sets
     * it through onCastStateChanged.
     */
    override val castEnabledFlow = MutableStateFlow(isCastSessionAvailable)
    override val isPlayingAdFlow = MutableStateFlow(false)

    /**
     * Has no initializer: init seeds it from the player that will become current, before
     * setupPlayerStates starts writing into it.
     */
    override val isMutedFlow: MutableStateFlow<Boolean>
    override val aspectRatioFlow: MutableStateFlow<AspectRatio>

    override val display: VideoDisplay? get() = currentDisplay
    override val state get() = currentPlayer?.state ?: 0
    override val isPaused get() = currentPlayer?.isPaused ?: true
    override val stream get() = currentPlayer?.stream
    override val currentPosition get() = currentPlayer?.currentPosition ?: 0L
    override val bufferedPosition get() = currentPlayer?.bufferedPosition ?: 0L
    override val isAttached get() = currentPlayer?.isAttached ?: false
    override val isCastSessionAvailable get() = currentPlayer?.isCastSessionAvailable ?: false
    override val player: Player get() = currentPlayer!!.player

    /**
     * The new listener first receives the current stream and is then added; adding the same
     * listener twice keeps a single entry because listeners is a set.
     */
    override fun addListener(listener: StreamPlayerListener) {
        listener.onStreamChanged(stream)
        listeners += listener
    }

    override fun removeListener(listener: StreamPlayerListener) {
        listeners -= listener
    }

    init {
        castStreamPlayer?.setSessionAvailabilityListener(this)

        // A session that already exists at construction makes the cast player current from the
        // start.
        if (castStreamPlayer?.isCastSessionAvailable == true) {
            isMutedFlow = MutableStateFlow(castStreamPlayer.isMutedFlow.value)
            aspectRatioFlow = MutableStateFlow(castStreamPlayer.aspectRatioFlow.value)
            setCurrentPlayer(castStreamPlayer)
            onCastStateChanged(true, stream)
        } else {
            isMutedFlow = MutableStateFlow(localStreamPlayer.isMutedFlow.value)
            aspectRatioFlow = MutableStateFlow(localStreamPlayer.aspectRatioFlow.value)
            setCurrentPlayer(localStreamPlayer)
            onCastStateChanged(false, stream)
        }
    }

    /**
     * Does nothing when there is no cast player.
     */
    override fun onCastSessionAvailable() {
        castStreamPlayer?.let {
            setCurrentPlayer(it)
            onCastStateChanged(true, stream)
        }
    }

    override fun onCastSessionUnavailable() {
        setCurrentPlayer(localStreamPlayer)
        // After switching back, local playback is paused and, when the local and cast players hold
        // the same URI, moved to the cast player's position.
        localStreamPlayer.pause()
        val localUri = localStreamPlayer.stream?.uri
        val castUri = castStreamPlayer?.stream?.uri
        if (localUri == castUri) {
            localStreamPlayer.seekTo(castStreamPlayer?.currentPosition ?: currentPosition)
        }
        onCastStateChanged(false, stream)
    }

    /**
     * Example: the previous player is in state 2 at 42000 ms with a duration of 600000, so the new
     * player gets the stream and playAt(42000). If that duration were C.TIME_UNSET it would get
     * playLive instead. If the previous state were 3, position is TIME_UNSET and no play call is
     * made. Returns early when the player is already current.
     */
    private fun setCurrentPlayer(player: StreamPlayer) {
        if (currentPlayer == player) {
            return
        }

        val prevPlayer = currentPlayer
        val prevState = prevPlayer?.let { it.state }
        val position = prevPlayer?.let {
            if (prevState == 3) C.TIME_UNSET else it.currentPosition
        } ?: C.TIME_UNSET
        // Read before the stop below, which clears the previous player's stream and duration.
        val prevStream = prevPlayer?.stream
        val prevDuration = prevPlayer?.durationFlow?.value

        // Stopping and unsubscribing the old player first means its callbacks are no longer
        // relayed once the new one is subscribed.
        prevPlayer?.stop()
        prevPlayer?.removeListener(this)

        player.addListener(this)
        // From here the proxy's flows follow the new player instead of the previous one.
        setupPlayerStates(player)

        currentDisplay?.let { player.attach(it) }

        // A cast player already playing the same stream keeps its own playback
        if (player is CastStreamPlayer && prevStream?.uri == player.stream?.uri && player.state != 0 && player.state != 3) {
            currentPlayer = player
            return
        }

        // The new player gets the stream that was playing.
        prevStream?.let {
            player.setStream(it)

            // An unset duration or an unset position means live; position is unset only when there
            // was no previous player or its state was 3, and the state-3 case is checked first
            // below.
            val playLive = prevDuration == C.TIME_UNSET || position == C.TIME_UNSET
            if (prevState == 3) {
                // Playback that had ended is not restarted
            } else if (playLive) {
                player.playLive()
            } else {
                player.playAt(position)
            }
        }

        // Assigned last on purpose: until here, stream and currentPosition still read the previous
        // player.
        currentPlayer = player
    }

    override fun onStreamChanged(stream: Stream?) {
        listeners.forEach { it.onStreamChanged(stream) }
    }

    override fun onPlayerStateChanged(paused: Boolean, prevState: Int, newState: Int) {
        listeners.forEach { it.onPlayerStateChanged(paused, prevState, newState) }
    }

    override fun onProgressChanged(stream: Stream, progress: Int) {
        listeners.forEach { it.onProgressChanged(stream, progress) }
    }

    /**
     * Also written by the mirrored castEnabledFlow of the current player; whichever writes last
     * sets the value.
     */
    override fun onCastStateChanged(available: Boolean, stream: Stream?) {
        castEnabledFlow.value = available
        listeners.forEach { it.onCastStateChanged(available, stream) }
    }

    override fun onDisplayAttached(videoDisplay: VideoDisplay?) {
        listeners.forEach { it.onDisplayAttached(videoDisplay) }
    }

    override fun onDisplayDetached(videoDisplay: VideoDisplay?) {
        listeners.forEach { it.onDisplayDetached(videoDisplay) }
    }

    override fun attach(display: VideoDisplay) {
        currentDisplay = display
        currentPlayer?.attach(display)
    }

    /**
     * A null display, or the remembered one, clears the memory so a later switch attaches nothing;
     * the call is forwarded to the current player in every case.
     */
    override fun detach(display: VideoDisplay?) {
        if (display == null || display == currentDisplay) {
            currentDisplay = null
        }
        currentPlayer?.detach(display)
    }

    override fun isAttachedTo(display: VideoDisplay?): Boolean {
        return currentPlayer?.isAttachedTo(display) ?: false
    }

    /**
     * Given to both players, so whichever becomes current already holds it, and published at once
     * rather than waiting for the mirrored flow.
     */
    override fun setStream(stream: Stream) {
        localStreamPlayer.setStream(stream)
        castStreamPlayer?.setStream(stream)
        streamFlow.value = stream
    }

    override fun playLive() {
        currentPlayer?.playLive()
    }

    override fun playAt(startTime: Long) {
        currentPlayer?.playAt(startTime)
    }

    override fun stop() {
        currentPlayer?.stop()
    }

    /**
     * Ends the flow copying before closing both players; the listeners stay registered.
     */
    override fun close() {
        playerStatesJob?.cancel()
        localStreamPlayer.close()
        castStreamPlayer?.close()
    }

    override fun resume() {
        currentPlayer?.resume()
    }

    override fun play() {
        currentPlayer?.play()
    }

    override fun setMuted(isMuted: Boolean) {
        currentPlayer?.setMuted(isMuted)
    }

    override fun pause() {
        currentPlayer?.pause()
    }

    override val isStopped: Boolean get() = currentPlayer?.isStopped ?: true

    override fun seekTo(position: Long) {
        currentPlayer?.seekTo(position)
    }

    // Mirrors the given player's state flows into this proxy's flows
    private fun setupPlayerStates(player: StreamPlayer) {
        playerStatesJob?.cancel()
        // SupervisorJob lets one collector fail without cancelling the others, while cancelling it
        // ends all of them together.
        playerStatesJob = SupervisorJob()

        GlobalScope.launch(playerStatesJob!!) {
            // A MutableStateFlow is a FlowCollector, so collecting into it sets its value to each
            // emitted item.
            player.streamFlow.collect(streamFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.stateFlow.collect(stateFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.currentPositionFlow.collect(currentPositionFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.bufferedPositionFlow.collect(bufferedPositionFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.durationFlow.collect(durationFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.isPausedFlow.collect(isPausedFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.aspectRatioFlow.collect(aspectRatioFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.firstFrameRenderedFlow.collect(firstFrameRenderedFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.castEnabledFlow.collect(castEnabledFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.isMutedFlow.collect(isMutedFlow)
        }

        GlobalScope.launch(playerStatesJob!!) {
            player.isPlayingAdFlow.collect(isPlayingAdFlow)
        }
    }
}
