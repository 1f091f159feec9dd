package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.WidgetEntity

/**
 * Widget view model for the shows of a channel.
 */
data class ExpandChannelShowsWidgetViewModel(
    val id: Long,
    val name: String,
    val shows: List<ShowItemViewModel>,
    val actionText: String,
    val url: String,
    val widgetEntity: WidgetEntity?,
    val channelName: String,
    val channelLogo: String?
): WidgetViewModel()
