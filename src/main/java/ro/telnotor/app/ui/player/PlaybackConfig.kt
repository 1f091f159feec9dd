/*
 * Pairs a video's descriptive metadata with its stream information for playback.
 */
package ro.telnotor.app.ui.player

import ro.telnotor.common.services.PlaybackStream

data class PlaybackConfig(
    val info: PlaybackMetadata,
    val streamInfo: PlaybackStream
)
