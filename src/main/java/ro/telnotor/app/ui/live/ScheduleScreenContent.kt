/*
 * Composable body of the schedule screen that renders ScheduleView only when the channel list
 * state reports success, and renders nothing in any other state. It reads the State and
 * MutableState holders inside invoke, so Compose recomposes it when they change. Channel selection
 * and notification clicks go to handler objects built from the same view model, analytics service
 * and selectedChannel holder.
 */
package ro.telnotor.app.ui.live

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess

internal class ScheduleScreenContent(
    private val paddingValues: PaddingValues,
    private val context: Context,
    private val channelsState: State<DataState<List<ChannelItemViewModel>>>,
    private val selectedChannel: MutableState<ChannelItemViewModel?>,
    private val viewModel: LiveViewModel,
    private val analyticsService: AnalyticsService,
    private val navigateToAuth: () -> Unit,
    private val schedule: MutableState<FullScheduleItemViewModel?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // getSuccess is reached only after this check passes, so it never runs on a non-success
        // state.
        if (channelsState.value.isSuccess()) {
            ScheduleView(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(colorResource(R.color.bg_main)),
                context = context,
                channels = channelsState.value.getSuccess(),
                selectedChannel = selectedChannel.value,
                onChannelSelected = ScheduleScreenChannelSelected(viewModel, analyticsService),
                onNotificationClicked = ScheduleScreenScheduleClicked(
                    viewModel,
                    analyticsService,
                    navigateToAuth,
                    selectedChannel
                ),
                schedule = schedule.value
            )
        }
    }
}
