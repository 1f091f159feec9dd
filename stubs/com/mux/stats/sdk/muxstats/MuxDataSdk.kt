// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which Maven does not serve here. Nothing is
// sent to Mux: an SDK keeps what it is told in memory (customer data, dispatched events, errors,
// and the player state calls its binding makes on the MuxStateCollector), for a test to read.
package com.mux.stats.sdk.muxstats

import android.content.Context
import android.view.View
import com.mux.stats.sdk.core.events.IEvent
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerVideoData

/**
 * Binds the player at construction and unbinds it on release.
 */
open class MuxDataSdk<P, V : View>(
    context: Context,
    val envKey: String,
    val player: P,
    playerView: V?,
    customerData: CustomerData,
    val device: AndroidDevice,
    private val playerBinding: MuxPlayerAdapter.PlayerBinding<P>,
) {
    val collector = MuxStateCollector()
    val events = mutableListOf<IEvent>()
    val errors = mutableListOf<MuxErrorException>()
    protected var view: V? = playerView
    var customerData = customerData
        private set

    init {
        playerBinding.bindPlayer(player, collector)
    }

    protected fun dispatch(event: IEvent) {
        events += event
    }

    fun error(error: MuxErrorException) {
        errors += error
    }

    fun updateCustomerData(customerData: CustomerData) {
        this.customerData = customerData
    }

    fun videoChange(videoData: CustomerVideoData) {
        customerData.customerVideoData = videoData
    }

    fun release() {
        playerBinding.unbindPlayer(player, collector)
    }

    class AndroidDevice(
        context: Context,
        val playerVersion: String,
        val pluginName: String,
        val pluginVersion: String,
        val playerSoftware: String,
    )
}

object MuxPlayerAdapter {
    interface PlayerBinding<P> {
        fun bindPlayer(player: P, collector: MuxStateCollector)

        fun unbindPlayer(player: P, collector: MuxStateCollector)
    }
}

/**
 * calls lists the state calls in order by name, e.g. "play", "buffering", "playing".
 */
class MuxStateCollector {
    val calls = mutableListOf<String>()
    var positionMs = 0L
        private set
    var sourceDurationMs = -1L
        private set

    fun play() { calls += "play" }

    fun pause() { calls += "pause" }

    fun playing() { calls += "playing" }

    fun seeking() { calls += "seeking" }

    fun seeked() { calls += "seeked" }

    fun buffering() { calls += "buffering" }

    fun ended() { calls += "ended" }

    fun playingAds() { calls += "playingAds" }

    fun finishedPlayingAds() { calls += "finishedPlayingAds" }

    fun onFirstFrameRendered() { calls += "onFirstFrameRendered" }

    fun release() { calls += "release" }

    fun renditionChange(bitrate: Int, fps: Float, width: Int, height: Int) {
        calls += "renditionChange $bitrate $fps ${width}x$height"
    }

    fun setPlaybackPositionMills(positionMs: Long) {
        this.positionMs = positionMs
    }

    fun setSourceDurationMs(durationMs: Long) {
        sourceDurationMs = durationMs
    }
}

class MuxErrorException(val code: Int, message: String, val context: String) : Exception(message)
