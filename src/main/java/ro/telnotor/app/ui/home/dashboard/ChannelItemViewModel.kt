/*
 * Copies a Channel's fields into read-only properties and adds a favorite flag held in Compose
 * state, so changing it redraws whatever reads it.
 */
package ro.telnotor.app.ui.home.dashboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ro.telnotor.common.models.Channel

data class ChannelItemViewModel(
  val channel: Channel,
  private val isFavorite: Boolean = false,
) {
  val id = channel.id
  val name = channel.name
  val logo = channel.logo
  val description = channel.description
  val currentShow = channel.currentScheduleShow
  val fullSchedule = channel.fullSchedule
  val isFree = channel.free
  val slug = channel.slug
  /**
   * thumbnail and logo both hold the same channel.logo value.
   */
  val thumbnail = channel.logo
  val drmGuid = channel.drmGuid
  val adBanner = channel.adBanner
  val live = channel.live
  val freeLabel: String? = channel.freeLabel

  /**
   * Starts true if either flag is set; later writes change only this state, never
   * channel.favorite.
   */
  var favorite: Boolean by mutableStateOf(isFavorite || channel.favorite)
}
