// Stand-in for androidx.media3:media3-exoplayer-ima's server-side ad insertion (IMA DAI), which
// Maven does not serve here; nor can an ad server be reached. No ad is inserted. An ssai:// item
// names a stream that only the ad server can resolve, so its source fails to prepare with an
// IOException, which the player reports as a source error; any other item is handed on to the
// content factory.
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.io.IOException

class ImaServerSideAdInsertionMediaSource private constructor() {

    class AdsLoader private constructor() {
        class Builder(context: Context, adViewProvider: AdViewProvider) {
            fun build() = AdsLoader()
        }

        private var player: Player? = null

        fun setPlayer(player: Player) {
            this.player = player
        }

        fun release() {
            player = null
        }
    }

    class Factory(
        private val adsLoader: AdsLoader,
        private val contentMediaSourceFactory: MediaSource.Factory,
    ) : MediaSource.Factory {

        override fun setDrmSessionManagerProvider(provider: DrmSessionManagerProvider) = apply {
            contentMediaSourceFactory.setDrmSessionManagerProvider(provider)
        }

        override fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy) = apply {
            contentMediaSourceFactory.setLoadErrorHandlingPolicy(policy)
        }

        override fun getSupportedTypes(): IntArray = contentMediaSourceFactory.supportedTypes

        override fun createMediaSource(mediaItem: MediaItem): MediaSource =
            if (mediaItem.localConfiguration?.uri?.scheme == C.SSAI_SCHEME) {
                UnresolvedStreamSource(mediaItem)
            } else {
                contentMediaSourceFactory.createMediaSource(mediaItem)
            }
    }

    private class UnresolvedStreamSource(private val mediaItem: MediaItem) : BaseMediaSource() {
        override fun getMediaItem() = mediaItem

        override fun prepareSourceInternal(mediaTransferListener: TransferListener?) {}

        override fun maybeThrowSourceInfoRefreshError() {
            throw IOException("No ad server to resolve ${mediaItem.localConfiguration?.uri}")
        }

        override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod =
            throw UnsupportedOperationException()

        override fun releasePeriod(mediaPeriod: MediaPeriod) {}

        override fun releaseSourceInternal() {}
    }
}
