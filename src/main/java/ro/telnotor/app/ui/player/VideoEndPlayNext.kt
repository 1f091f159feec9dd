/*
 * Describes what follows a finished video: the next episode to play, or recommended shows
 * alongside the show just watched.
 */
package ro.telnotor.app.ui.player

import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel

sealed class VideoEndPlayNext {
    data class NextEpisode(val video: VideoItemViewModel) : VideoEndPlayNext()
    data class Recommendations(
        val recommendations: List<ShowItemViewModel>,
        val originalShow: ShowItemViewModel,
    ) : VideoEndPlayNext()
}
