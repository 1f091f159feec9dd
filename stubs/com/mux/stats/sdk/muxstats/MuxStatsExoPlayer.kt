// Stand-in for Mux's ExoPlayer monitor (com.mux.stats.sdk.muxstats:MuxExoPlayer), which Maven does
// not serve here. It follows an ExoPlayer 2 player's state into its MuxStateCollector and, like
// MuxDataSdk, keeps everything in memory; nothing is sent.
package com.mux.stats.sdk.muxstats

import android.content.Context
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.Player
import com.mux.stats.sdk.core.model.CustomerData

class MuxStatsExoPlayer(
    context: Context,
    envKey: String,
    player: ExoPlayer,
    customerData: CustomerData,
) : MuxDataSdk<ExoPlayer, View>(
    context,
    envKey,
    player,
    null,
    customerData,
    AndroidDevice(context, ExoPlayerLibraryInfo.VERSION, "mux-exoplayer", "1.0.0", "ExoPlayer"),
    ExoPlayerBinding(),
) {
    fun setPlayerView(view: View?) {
        this.view = view
    }
}

private class ExoPlayerBinding : MuxPlayerAdapter.PlayerBinding<ExoPlayer> {
    private var listener: Player.Listener? = null

    /**
     * Only buffering, ended, playing, pause and first frame reach the collector; Mux's own
     * ExoPlayer binding also reports seeks, rendition changes and playback position.
     */
    override fun bindPlayer(player: ExoPlayer, collector: MuxStateCollector) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> collector.buffering()
                    Player.STATE_ENDED -> collector.ended()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) collector.playing() else collector.pause()
            }

            override fun onRenderedFirstFrame() {
                collector.onFirstFrameRendered()
            }
        }
        this.listener = listener
        player.addListener(listener)
    }

    override fun unbindPlayer(player: ExoPlayer, collector: MuxStateCollector) {
        listener?.let { player.removeListener(it) }
        listener = null
        collector.release()
    }
}
