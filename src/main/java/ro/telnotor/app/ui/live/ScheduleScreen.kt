/*
 * Shows a channel's program schedule. ScheduleScreen collects channel-loading and reminder state
 * from LiveViewModel and wraps the content in a Scaffold whose title bar names the selected
 * channel. It raises a server-error dialog when a reminder request fails. ScheduleView splits
 * channels into a non-sport tab row and a sport tab row, then shows the day header and that day's
 * program list, or an empty message. The day header moves between days through
 * FullScheduleItemViewModel, whose observable values decide which arrows show and which items the
 * list renders.
 */
package ro.telnotor.app.ui.live

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.reset

/**
 * Back navigation reports the selected channel's name, or null when no channel is selected; the
 * same nullable name feeds the top bar title.
 */
@Composable
fun ScheduleScreen(
    viewModel: LiveViewModel = hiltViewModel(),
    onBackClick: (channel: String?) -> Unit,
    navigateToAuth: () -> Unit,
    navToContactUs: () -> Unit,
) {
    val analyticsService = LocalAnalyticsService.current
    val channelsState by viewModel.channelsFlow.collectAsState()
    val scheduleReminderState by viewModel.scheduleReminderFlow.collectAsState()
    // remember keeps the holder objects returned on first composition, so later recompositions
    // read their current values through .value rather than asking the view model again.
    val channel = remember { viewModel.selectedChannel }
    val schedule = remember { viewModel.schedule }
    val context = LocalContext.current

    // The loading overlay follows channelsState only; reminder requests do not trigger it.
    Scaffold(
        topBar = {
            TopBar(
                onBackClick = { onBackClick(channel.value?.name) },
                selectedChannel = channel.value?.name,
            )
        },
        content = { innerPadding ->
            ProgressOverlay(
                isLoading = channelsState.isLoading,
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.transparent)),
            ) {
                ScheduleScreenContent(
                    innerPadding,
                    context,
                    channelsState,
                    channel,
                    viewModel,
                    analyticsService,
                    navigateToAuth,
                    schedule,
                )
            }
        },
    )

    // Both dialog actions reset the reminder flow before anything else, so once the flow stops
    // reporting failure the dialog drops out of composition on the next pass. For contact, the
    // reset happens before navigation.
    if (scheduleReminderState.isFailed) {
        GeneralServerErrorDialog(
            onDismiss = { viewModel.scheduleReminderFlow.reset() },
            onContactUs = {
                viewModel.scheduleReminderFlow.reset()
                navToContactUs()
            },
        )
    }
}

@Composable
private fun TopBar(
    onBackClick: () -> Unit,
    selectedChannel: String?,
) {
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        backgroundColor = colorResource(id = R.color.bg_main),
        elevation = 0.dp,
    ) {
        IconButton(onClick = onBackClick) {
            BackIcon()
        }
        // The title is the fixed program label, plus the channel name in bold when one is
        // selected. For a label L and channel X this gives "L X" with " X" bold; with no channel
        // it is just "L".
        val title = buildAnnotatedString {
            append(stringResource(id = R.string.program_top_bar))
            if (selectedChannel != null) {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.redHatDisplay,
                    ),
                ) {
                    append(" $selectedChannel")
                }
            }
        }
        Text(
            title,
            modifier = Modifier.padding(start = 24.dp),
            color = colorResource(id = R.color.white),
            fontSize = 16.sp,
            style = MaterialTheme.typography.h2,
        )
    }
}

/**
 * channels are split by isSport, and selectedChannel is passed to both tab rows. indexOf yields -1
 * in the row that does not contain it, and in both rows if it is absent from channels.
 */
@Composable
private fun ScheduleView(
    modifier: Modifier = Modifier,
    context: Context,
    channels: List<ChannelItemViewModel>,
    selectedChannel: ChannelItemViewModel,
    onChannelClicked: (ChannelItemViewModel) -> Unit,
    onNotificationClicked: (scheduleItem: ScheduleItemViewModel) -> Unit,
    scheduleState: FullScheduleItemViewModel?,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current

    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    // Extended windows inset content by 102.dp on each side in portrait and 200.dp in landscape;
    // compact windows get 0.dp.
    val padding = if (extendedWindowSize) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            102.dp
        } else {
            200.dp
        }
    } else {
        0.dp
    }
    // With zero padding the bare Modifier is used, so no padding element is added at all.
    val paddingModifier = if (padding > 0.dp) {
        Modifier.padding(start = padding, end = padding)
    } else {
        Modifier
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val channelsPlaceHolder = stringResource(R.string.dashboard_widget_channels_title_placeholder)
        // The two filters are complements, so every channel appears in exactly one of the two
        // rows.
        val movieChannels = channels.filter { channel -> !channel.isSport() }
        ChannelTabs(
            context = context,
            text = channelsPlaceHolder,
            list = movieChannels,
            selectedIndex = movieChannels.indexOf(selectedChannel),
            onChannelClicked = onChannelClicked,
            selectedChannel = selectedChannel,
        )
        val sportChannelsPlaceHolder = stringResource(R.string.dashboard_widget_channels_title_sport)
        val sportChannels = channels.filter { channel -> channel.isSport() }
        ChannelTabs(
            context = context,
            text = sportChannelsPlaceHolder,
            list = sportChannels,
            selectedIndex = sportChannels.indexOf(selectedChannel),
            onChannelClicked = onChannelClicked,
            selectedChannel = selectedChannel,
        )
        // A null scheduleState means there is no schedule, which shows the general empty text. A
        // non-null state with an empty current day keeps the day header above the day-empty text,
        // so the user can still switch days.
        if (scheduleState != null) {
            ScheduleSelectedDay(
                modifier = paddingModifier,
                schedule = scheduleState,
                extendedWindowSize = extendedWindowSize,
            )
            if (scheduleState.currentSchedule.value.isEmpty()) {
                // This Box fills the space without paddingModifier, so the message is not
                // inset on wide windows.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        stringResource(id = R.string.program_empty_day),
                        color = colorResource(id = R.color.white),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1,
                    )
                }
            } else {
                // The list itself is not inset; paddingModifier is handed to ScheduleItemContent
                // instead, so the list spans the full width.
                LazyColumn(
                    modifier = Modifier
                        .padding(top = 20.dp),
                ) {
                    // The count and the list given to ScheduleItemContent come from the same
                    // currentSchedule value, so every index the LazyColumn asks for exists in that
                    // list.
                    items(
                        scheduleState.currentSchedule.value.size,
                        itemContent = ScheduleItemContent(
                            scheduleViewModelList = scheduleState.currentSchedule.value,
                            modifier = paddingModifier,
                            onNotificationClicked = onNotificationClicked,
                        ),
                    )
                }
            }
        } else {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(id = R.string.program_empty),
                    color = colorResource(id = R.color.white),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1,
                )
            }
        }
    }
}

/**
 * The arrows ask the schedule holder to load the previous or next day. On extended windows an
 * 84.dp gap separates each arrow from the day text.
 */
@Composable
private fun ScheduleSelectedDay(
    modifier: Modifier = Modifier,
    schedule: FullScheduleItemViewModel,
    extendedWindowSize: Boolean,
) {
    val space = if (extendedWindowSize) {
        84.dp
    } else {
        0.dp
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Day arrows stay in the layout but are hidden when there is no day to move to
        IconButton(
            onClick = { schedule.loadScheduleForPreviousDay() },
            modifier = Modifier
                .alpha(if (schedule.hasPreviewDay.value) 1f else 0f)
                .padding(end = space),
        ) {
            PreviousDayIcon()
        }
        val displayDay = schedule.displayDay.value
        // If displayDay is null, only the two arrows are laid out, centered next to each other. On
        // compact windows the text takes all remaining width via weight(1f), which pushes the
        // arrows to the row's edges. On extended windows the text keeps its natural width, and
        // Arrangement.Center centers the group with the 84.dp gaps.
        if (displayDay != null) {
            Text(
                displayDay,
                modifier = if (extendedWindowSize) {
                    Modifier
                } else {
                    Modifier.weight(1f)
                },
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h2,
            )
        }
        IconButton(
            onClick = { schedule.loadScheduleForNextDay() },
            modifier = Modifier
                .alpha(if (schedule.hasNextDay.value) 1f else 0f)
                .padding(start = space),
        ) {
            NextDayIcon()
        }
    }
}

@Composable
@Preview(
    name = "Program",
    showBackground = true,
    showSystemUi = true,
)
/**
 * The preview stubs only the three callbacks and leaves the view model to its default
 * hiltViewModel() argument.
 */
private fun ProgramPreview() {
    ScheduleScreen(
        onBackClick = {},
        navigateToAuth = {},
        navToContactUs = {},
    )
}
