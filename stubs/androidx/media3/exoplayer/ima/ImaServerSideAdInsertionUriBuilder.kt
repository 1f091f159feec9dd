// Stand-in for androidx.media3:media3-exoplayer-ima's ImaServerSideAdInsertionUriBuilder, which
// Maven does not serve here. build() gives an ssai:// URI carrying the values set, which
// DefaultMediaSourceFactory hands to ImaServerSideAdInsertionMediaSource.Factory.
package androidx.media3.exoplayer.ima

import android.net.Uri
import androidx.media3.common.C

class ImaServerSideAdInsertionUriBuilder {
    private var assetKey: String? = null
    private var contentSourceId: String? = null
    private var videoId: String? = null
    private var format = C.CONTENT_TYPE_OTHER

    fun setAssetKey(assetKey: String?) = apply { this.assetKey = assetKey }

    fun setContentSourceId(contentSourceId: String?) = apply { this.contentSourceId = contentSourceId }

    fun setVideoId(videoId: String?) = apply { this.videoId = videoId }

    fun setFormat(format: Int) = apply { this.format = format }

    /**
     * Nothing is checked here, so missing keys or an unset format still build, whereas Media3's
     * builder throws IllegalStateException.
     */
    fun build(): Uri =
        Uri.Builder()
            .scheme(C.SSAI_SCHEME)
            .authority("ima")
            .apply {
                assetKey?.let { appendQueryParameter("assetKey", it) }
                contentSourceId?.let { appendQueryParameter("contentSourceId", it) }
                videoId?.let { appendQueryParameter("videoId", it) }
            }
            .appendQueryParameter("format", format.toString())
            .build()
}
