/*
 * Turns JW Player playback and advertising callbacks into state changes on a Mux state collector,
 * plus Mux ad events handed to an injected dispatch function. Playback and setup errors go to an
 * injected reporter rather than the collector, while ad errors travel as Mux ad events carrying
 * player data. The only state, stalledBuffering, links the buffer, play and first-frame callbacks:
 * a stall moves the collector to buffering, and whichever callback next closes the stall sends
 * playing once. Positions and durations arrive as seconds in doubles and are truncated to whole
 * milliseconds.
 */
package ro.telnotor.app.player.mux

import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdBreakStartEvent
import com.jwplayer.pub.api.events.AdCompleteEvent
import com.jwplayer.pub.api.events.AdErrorEvent
import com.jwplayer.pub.api.events.AdImpressionEvent
import com.jwplayer.pub.api.events.AdRequestEvent
import com.jwplayer.pub.api.events.AdStartedEvent
import com.jwplayer.pub.api.events.BufferEvent
import com.jwplayer.pub.api.events.BufferReason
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.FirstFrameEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.SeekEvent
import com.jwplayer.pub.api.events.SeekedEvent
import com.jwplayer.pub.api.events.SetupErrorEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.VisualQualityEvent
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.mux.stats.sdk.core.events.IEvent
import com.mux.stats.sdk.core.events.playback.AdBreakEndEvent as MuxAdBreakEndEvent
import com.mux.stats.sdk.core.events.playback.AdBreakStartEvent as MuxAdBreakStartEvent
import com.mux.stats.sdk.core.events.playback.AdEndedEvent as MuxAdEndedEvent
import com.mux.stats.sdk.core.events.playback.AdErrorEvent as MuxAdErrorEvent
import com.mux.stats.sdk.core.events.playback.AdPlayEvent as MuxAdPlayEvent
import com.mux.stats.sdk.core.events.playback.AdPlayingEvent as MuxAdPlayingEvent
import com.mux.stats.sdk.core.events.playback.AdRequestEvent as MuxAdRequestEvent
import com.mux.stats.sdk.core.model.PlayerData
import com.mux.stats.sdk.muxstats.MuxStateCollector

/** Translates JW Player listeners to Mux [MuxStateCollector] calls and Mux ad events. */
internal class JwMuxListener(
    private val collector: MuxStateCollector,
    private val dispatchMuxEvent: (IEvent) -> Unit,
    private val reportPlaybackError: (code: Int, message: String, context: String) -> Unit,
) : VideoPlayerEvents.OnReadyListener,
    VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnSeekListener,
    VideoPlayerEvents.OnSeekedListener,
    VideoPlayerEvents.OnBufferListener,
    VideoPlayerEvents.OnFirstFrameListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnErrorListener,
    VideoPlayerEvents.OnSetupErrorListener,
    VideoPlayerEvents.OnVisualQualityListener,
    VideoPlayerEvents.OnTimeListener,
    AdvertisingEvents.OnAdRequestListener,
    AdvertisingEvents.OnAdBreakStartListener,
    AdvertisingEvents.OnAdStartedListener,
    AdvertisingEvents.OnAdImpressionListener,
    AdvertisingEvents.OnAdCompleteListener,
    AdvertisingEvents.OnAdBreakEndListener,
    AdvertisingEvents.OnAdErrorListener {

    /**
     * Set by a STALLED buffer event and cleared by play, first frame, buffer COMPLETE or buffer
     * ERROR, so a stall is closed with at most one playing call from the helper below.
     */
    private var stalledBuffering = false

    override fun onReady(event: ReadyEvent) {
        debugLog("Mux: ready (player setup done)")
    }

    override fun onPlay(event: PlayEvent) {
        debugLog("Mux: play")
        // While a stall is open, a play event is reported as playing instead of play;
        // collector.play() is skipped in that case.
        if (stalledBuffering) {
            finishStalledBufferingIfNeeded()
        } else {
            collector.play()
        }
    }

    override fun onPause(event: PauseEvent) {
        debugLog("Mux: pause")
        collector.pause()
    }

    override fun onSeek(event: SeekEvent) {
        debugLog("Mux: seeking offset=${event.offset.toLong()}s pos=${event.position.toLong()}s")
        // Seconds become truncated milliseconds: 12.3456 s gives 12345.6, then 12345 ms.
        collector.setPlaybackPositionMills((event.position * 1000.0).toLong())
        collector.seeking()
    }

    override fun onSeeked(event: SeekedEvent) {
        debugLog("Mux: seeked pos=${event.position.toLong()}s")
        collector.setPlaybackPositionMills((event.position * 1000.0).toLong())
        collector.seeked()
    }

    override fun onBuffer(event: BufferEvent) {
        debugLog("Mux: buffer reason=${event.bufferReason}")
        // Only STALLED puts the collector into buffering; the other reasons either close or drop
        // the stall.
        when (event.bufferReason) {
            BufferReason.STALLED -> {
                stalledBuffering = true
                collector.buffering()
            }
            // Sends playing only if a STALLED event opened a stall; otherwise it does nothing.
            BufferReason.COMPLETE -> finishStalledBufferingIfNeeded()
            // Clears the flag without any collector call, so the collector keeps its buffering
            // state until another state call arrives.
            BufferReason.ERROR -> stalledBuffering = false
            // LOADING buffers are not reported as buffering.
            BufferReason.LOADING -> Unit
        }
    }

    override fun onFirstFrame(event: FirstFrameEvent) {
        debugLog("Mux: firstFrame -> playing")
        collector.onFirstFrameRendered()
        // Clearing the stall here stops a later play or buffer COMPLETE from sending another
        // playing; playing is then sent regardless on the next line.
        finishStalledBufferingIfNeeded()
        collector.playing()
    }

    override fun onComplete(event: CompleteEvent) {
        debugLog("Mux: complete -> ended")
        collector.ended()
    }

    override fun onError(event: ErrorEvent) {
        debugLog("Mux: error code=${event.errorCode} message=${event.message ?: ""}")
        // A null message becomes an empty string, and the context string tells player errors apart
        // from setup errors.
        reportPlaybackError(event.errorCode, event.message ?: "", "jw-player-error")
    }

    override fun onSetupError(event: SetupErrorEvent) {
        debugLog("Mux: setupError code=${event.code} message=${event.message ?: ""}")
        reportPlaybackError(event.code, event.message ?: "", "jw-setup-error")
    }

    override fun onVisualQuality(event: VisualQualityEvent) {
        val ql = event.qualityLevel
        val bitrate = ql.bitrate
        val w = ql.width
        val h = ql.height
        debugLog("Mux: visualQuality ${w}x$h @${bitrate}bps")
        // Only bitrate, width and height come from the quality level; the second argument is
        // always 0.0f.
        collector.renditionChange(bitrate, 0.0f, w, h)
    }

    override fun onTime(event: TimeEvent) {
        collector.setPlaybackPositionMills((event.position * 1000.0).toLong())
        val duration = event.duration
        // Non-positive durations are skipped, so the collector keeps the last positive value; 95.5
        // s is sent as 95500 ms.
        if (duration > 0.0) {
            collector.setSourceDurationMs((duration * 1000.0).toLong())
        }
    }

    override fun onAdRequest(event: AdRequestEvent) {
        debugLog("Mux: adRequest pos=${event.adPosition} tag=${event.tag ?: ""}")
        // Ad events other than ad errors are built with null data.
        dispatchMuxEvent(MuxAdRequestEvent(null))
    }

    override fun onAdBreakStart(event: AdBreakStartEvent) {
        debugLog("Mux: adBreakStart pos=${event.adPosition}")
        // The collector enters its ad state before the break-start event is dispatched.
        collector.playingAds()
        dispatchMuxEvent(MuxAdBreakStartEvent(null))
    }

    override fun onAdStarted(event: AdStartedEvent) {
        debugLog("Mux: adStarted")
        dispatchMuxEvent(MuxAdPlayEvent(null))
    }

    override fun onAdImpression(event: AdImpressionEvent) {
        debugLog("Mux: adImpression title=${event.adTitle ?: ""}")
        dispatchMuxEvent(MuxAdPlayingEvent(null))
    }

    override fun onAdComplete(event: AdCompleteEvent) {
        debugLog("Mux: adComplete")
        dispatchMuxEvent(MuxAdEndedEvent(null))
    }

    override fun onAdBreakEnd(event: AdBreakEndEvent) {
        debugLog("Mux: adBreakEnd pos=${event.adPosition}")
        collector.finishedPlayingAds()
        // Content is reported as playing straight after the break, without waiting for a JW play
        // or first-frame event.
        collector.playing()
        debugLog("Mux: adBreakEnd -> content playing")
        dispatchMuxEvent(MuxAdBreakEndEvent(null))
    }

    override fun onAdError(event: AdErrorEvent) {
        debugLog("Mux: adError code=${event.code}/${event.adErrorCode} message=${event.message ?: ""}")
        // The numeric code is stringified, and the context joins a fixed prefix with the
        // ad-specific code, e.g. adErrorCode 1009 gives "jw-ad-error:1009".
        val data = PlayerData().apply {
            playerErrorCode = event.code.toString()
            playerErrorMessage = event.message ?: ""
            playerErrorContext = "jw-ad-error:${event.adErrorCode}"
        }
        dispatchMuxEvent(MuxAdErrorEvent(data))
    }

    /**
     * Idempotent: it calls playing only on the first close of a stall, because it clears the flag
     * first.
     */
    private fun finishStalledBufferingIfNeeded() {
        if (!stalledBuffering) {
            return
        }
        stalledBuffering = false
        collector.playing()
    }
}
