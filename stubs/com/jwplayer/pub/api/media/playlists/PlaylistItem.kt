// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// one item to play: its media file, where to start (seconds), and its DRM and DAI settings.
package com.jwplayer.pub.api.media.playlists

import com.jwplayer.pub.api.configuration.DrmConfig
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings

class PlaylistItem private constructor(builder: Builder) {
    val file = builder.file
    val title = builder.title
    val image = builder.image
    val startTime = builder.startTime
    val mediaId = builder.mediaId
    val drmConfig = builder.drmConfig
    val imaDaiSettings = builder.imaDaiSettings

    class Builder {
        internal var file: String? = null
        internal var title: String? = null
        internal var image: String? = null
        internal var startTime = 0.0
        internal var mediaId: String? = null
        internal var drmConfig: DrmConfig? = null
        internal var imaDaiSettings: ImaDaiSettings? = null

        fun file(file: String) = apply { this.file = file }

        fun title(title: String) = apply { this.title = title }

        fun image(image: String) = apply { this.image = image }

        fun startTime(startTime: Double) = apply { this.startTime = startTime }

        fun mediaId(mediaId: String) = apply { this.mediaId = mediaId }

        fun drmConfig(drmConfig: DrmConfig) = apply { this.drmConfig = drmConfig }

        fun imaDaiSettings(imaDaiSettings: ImaDaiSettings) = apply { this.imaDaiSettings = imaDaiSettings }

        fun build() = PlaylistItem(this)
    }
}
