/*
 * Describes one playable clip as an immutable Stream value, with the ad tag, DRM and DAI settings
 * defaulting to null and the start position to 0.
 */
package net.zenvevik.frameplayer.player.sources

import net.zenvevik.frameplayer.player.DaiConfig
import net.zenvevik.frameplayer.player.DrmConfig
import net.zenvevik.frameplayer.player.Stream

data class VideoClipStream(
    override val title: String,
    override val uri: String,
    override val mimeType: String,
    override val adTagUri: String? = null,
    override val startPosition: Long = 0,
    override val drmConfig: DrmConfig? = null,
    override val daiConfig: DaiConfig? = null
) : Stream
