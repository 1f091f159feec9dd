/*
 * Sealed set of dashboard events, each carrying one loaded Show, Video or Channel, so a when over
 * them can be exhaustive.
 */
package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.Channel
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.Video

sealed class DashboardEvent {
  data class ShowLoaded(val show: Show) : DashboardEvent()
  data class VideoLoaded(val video: Video) : DashboardEvent()
  data class ChannelLoaded(val channel: Channel) : DashboardEvent()
}
