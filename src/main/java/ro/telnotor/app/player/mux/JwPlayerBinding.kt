/*
 * Connects JW Player to Mux's player adapter by installing one JwMuxListener on bind and removing
 * it on unbind. Ad events and playback errors are passed on through the callbacks object given to
 * setCallbacks. The lambdas read that field when each event fires, so the callbacks can be set
 * before or after binding. Adding and removing listeners use the same event-type array, so removal
 * matches registration.
 */
package ro.telnotor.app.player.mux

import android.util.Log
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.EventType
import com.mux.stats.sdk.muxstats.MuxPlayerAdapter
import com.mux.stats.sdk.muxstats.MuxStateCollector

/** MuxPlayerAdapter binding that forwards [JWPlayer] events + ads to [MuxStateCollector]. */
internal class JwPlayerBinding : MuxPlayerAdapter.PlayerBinding<JWPlayer> {
    /**
     * Null until setCallbacks runs; while it is null, ad events are dropped silently and playback
     * errors are only logged.
     */
    private var callbacks: JwMuxCallbacks? = null

    /**
     * Holds the installed instance so unbindPlayer removes exactly that listener.
     */
    private var listener: JwMuxListener? = null

    /**
     * Lists the events the listener receives; a callback whose type is missing here never fires.
     */
    private val eventTypes: Array<EventType> =
        arrayOf(
            EventType.READY,
            EventType.PLAY,
            EventType.PAUSE,
            EventType.SEEK,
            EventType.SEEKED,
            EventType.BUFFER,
            EventType.FIRST_FRAME,
            EventType.COMPLETE,
            EventType.ERROR,
            EventType.SETUP_ERROR,
            EventType.VISUAL_QUALITY,
            EventType.TIME,
            EventType.AD_REQUEST,
            EventType.AD_BREAK_START,
            EventType.AD_STARTED,
            EventType.AD_IMPRESSION,
            EventType.AD_COMPLETE,
            EventType.AD_BREAK_END,
            EventType.AD_ERROR,
        )

    fun setCallbacks(callbacks: JwMuxCallbacks) {
        this.callbacks = callbacks
    }

    override fun bindPlayer(
        player: JWPlayer,
        collector: MuxStateCollector,
    ) {
        // Each lambda reads the callbacks field when it runs instead of capturing a value at bind
        // time.
        val listener =
            JwMuxListener(
                collector = collector,
                dispatchMuxEvent = { event ->
                    callbacks?.dispatchEvent?.invoke(event)
                },
                reportPlaybackError = { code, message, context ->
                    val report = callbacks?.reportPlaybackError
                    if (report != null) {
                        report(code, message, context)
                    } else {
                        // Logs a warning so an error that has no receiver still leaves a trace.
                        Log.w("JwMuxDataSdk", "Mux callbacks missing; dropped playback error $context code=$code")
                    }
                },
            )
        this.listener = listener
        player.addListeners(listener, *eventTypes)
        debugLog("bindPlayer: JW listeners installed")
    }

    override fun unbindPlayer(
        player: JWPlayer,
        collector: MuxStateCollector,
    ) {
        listener?.let { l ->
            player.removeListeners(l, *eventTypes)
        }
        // The collector is released even when no listener was stored.
        collector.release()
        // Cleared so a repeated unbind does not try to remove the listener again.
        listener = null
        debugLog("unbindPlayer: JW listeners removed")
    }
}
