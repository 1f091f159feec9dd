/*
 * Adapts a ChannelCategory into its name, its type and its channels wrapped as item models.
 */
package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.services.ChannelType

data class ChannelCategoryItemViewModel(
  private val chanelCategory: ro.telnotor.common.models.ChannelCategory,
) {
  val name = chanelCategory.name
  val channelType = chanelCategory.channelType
  /**
   * Every channel in a FAVORITE category starts out marked favorite, whatever its own flag says.
   */
  val channels = chanelCategory.channels.map { ChannelItemViewModel(it, channelType == ChannelType.FAVORITE) }
}
