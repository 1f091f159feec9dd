/*
 * The resolved stream paired with the server's restore info.
 */
package ro.telnotor.common.services

import ro.telnotor.common.models.PlaybackRestoreInfo

data class PlaybackStream(
    val stream: VideoPlaybackStream,
    val playbackRestoreInfo: PlaybackRestoreInfo
)
