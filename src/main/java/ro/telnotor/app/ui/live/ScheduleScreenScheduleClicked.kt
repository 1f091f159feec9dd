/*
 * Notification-click handler that acts only for logged-in users. It forwards the item to the view
 * model and, if a channel is selected, logs an event such as Alerta_News_Evening for channel News
 * and item Evening. Otherwise it routes to authentication.
 */
package ro.telnotor.app.ui.live

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.common.services.AnalyticsService

internal class ScheduleScreenScheduleClicked(
    private val viewModel: LiveViewModel,
    private val analyticsService: AnalyticsService,
    private val navigateToAuth: () -> Unit,
    private val selectedChannel: MutableState<ChannelItemViewModel?>
) : (ScheduleItemViewModel) -> Unit {
    override fun invoke(schedule: ScheduleItemViewModel) {
        if (viewModel.loggedIn) {
            viewModel.onNotificationClicked(schedule)
            selectedChannel.value?.let {
                analyticsService.logEvent("Alerta_${it.name}_${schedule.name}")
            }
        } else {
            navigateToAuth()
        }
    }
}
