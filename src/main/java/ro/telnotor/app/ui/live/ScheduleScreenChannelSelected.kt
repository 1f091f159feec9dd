/*
 * Channel-selection handler that first updates the view model's selected channel and then logs an
 * analytics event named after the channel. For example, a channel named News logs
 * News_Channel_Category.
 */
package ro.telnotor.app.ui.live

import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.common.services.AnalyticsService

internal class ScheduleScreenChannelSelected(
    private val viewModel: LiveViewModel,
    private val analyticsService: AnalyticsService
) : (ChannelItemViewModel) -> Unit {
    override fun invoke(channel: ChannelItemViewModel) {
        viewModel.updateSelectedChannel(channel)
        analyticsService.logEvent("${channel.name}_Channel_Category")
    }
}
