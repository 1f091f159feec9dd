/*
 * Describes a playable video for the frame player's Stream interface, adding the video's guid, id,
 * free flag, access source and ad details.
 */
package ro.telnotor.common.services

import net.zenvevik.frameplayer.player.DaiConfig
import net.zenvevik.frameplayer.player.DrmConfig
import net.zenvevik.frameplayer.player.Stream

import ro.telnotor.common.models.VideoAdDetails

data class VideoPlaybackStream(
    override val title: String?,
    override val uri: String,
    override val mimeType: String,
    override val adTagUri: String? = null,
    override val startPosition: Long = 0,
    override val drmConfig: DrmConfig? = null,
    override val daiConfig: DaiConfig? = null,
    val videoGuid: String,
    val videoId: Long,
    val free: Boolean,
    val sourceType: PlaybackAccessSourceType,
    val videoAdDetails: VideoAdDetails?,
) : Stream {
    /**
     * Declared outside the constructor, so it is mutable and left out of equals, hashCode and
     * copy, which means a copy starts again at 0.
     */
    var totalPlayTime: Long = 0
}
