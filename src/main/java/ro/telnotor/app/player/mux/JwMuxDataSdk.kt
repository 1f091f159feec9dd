/*
 * Connects a JW Player instance and its optional view to the Mux analytics SDK through a
 * JwPlayerBinding. The binding gets callbacks that route its events and errors into this SDK
 * instance.
 */
package ro.telnotor.app.player.mux

import android.content.Context
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.view.JWPlayerView
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.muxstats.MuxDataSdk
import com.mux.stats.sdk.muxstats.MuxErrorException

internal const val JW_MUX_TAG = "JwMuxDataSdk"

internal fun debugLog(message: String) {
}

internal class JwMuxDataSdk private constructor(
    context: Context,
    envKey: String,
    player: JWPlayer,
    playerView: JWPlayerView?,
    customerData: CustomerData,
    playerVersion: String,
    muxPluginName: String,
    private val binding: JwPlayerBinding
) : MuxDataSdk<JWPlayer, JWPlayerView>(
    context,
    envKey,
    player,
    playerView,
    customerData,
    MuxDataSdk.AndroidDevice(context, playerVersion, muxPluginName, "1.0.0", "JWPlayer"),
    binding
) {

    /**
     * This runs after the superclass has received the binding. Wiring the callbacks here lets the
     * binding reach this instance's dispatch and error reporting.
     */
    init {
        binding.setCallbacks(JwMuxCallbacks(
            dispatchEvent = ::dispatch,
            reportPlaybackError = ::reportPlaybackError
        ))
    }

    /**
     * Public entry point that creates a fresh JwPlayerBinding for each SDK instance.
     */
    constructor(
        context: Context,
        envKey: String,
        player: JWPlayer,
        playerView: JWPlayerView?,
        customerData: CustomerData,
        playerVersion: String,
        muxPluginName: String
    ) : this(
        context = context,
        envKey = envKey,
        player = player,
        playerView = playerView,
        customerData = customerData,
        playerVersion = playerVersion,
        muxPluginName = muxPluginName,
        binding = JwPlayerBinding()
    )

    /**
     * Wraps the code, message and context in a MuxErrorException and reports it through the SDK's
     * error call; context defaults to "jw-player".
     */
    fun reportPlaybackError(
        code: Int,
        message: String,
        context: String = "jw-player"
    ) {
        error(MuxErrorException(code, message, context))
    }
}
