/*
 * Closed set of explore events, each carrying one loaded video, show or channel, so a when over it
 * can be exhaustive.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.common.models.Channel
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.Video

sealed class ExploreEvent {
  data class VideoLoaded(
    val video: Video
  ) : ExploreEvent()

  data class ShowLoaded(
    val show: Show
  ) : ExploreEvent()

  data class ChannelLoaded(
    val channel: Channel
  ) : ExploreEvent()
}
