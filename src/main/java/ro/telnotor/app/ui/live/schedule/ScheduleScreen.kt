/*
 * Shows a channel's program schedule one day at a time, and lets the user switch channel through a
 * bottom sheet on compact windows, a dialog on extended windows, or a full search screen.
 * ScheduleScreen collects the view model's channel, favorite and reminder flows and keeps the
 * three overlay flags as local state. It passes callbacks down that call back into the model.
 * ScheduleView draws the model's current day, and ScheduleSelectedDay steps between days. A tap on
 * an item's notification goes back up to ScheduleScreen, which either hands the item to the model
 * or sends the user to authentication.
 */
package ro.telnotor.app.ui.live.schedule

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.live.ChannelCategoryDialog
import ro.telnotor.app.ui.live.FullScheduleItemViewModel
import ro.telnotor.app.ui.live.LiveChannelsSheetContent
import ro.telnotor.app.ui.live.ScheduleItemViewModel
import ro.telnotor.app.ui.live.ScheduleWidget
import ro.telnotor.app.ui.live.search.LiveSearchScreen
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.SecondaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.utils.allSuccess
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.reset

/**
 * Decides which overlay is visible and how Back behaves here, in composition state, rather than in
 * the view model. The flags are lost if the composable leaves the composition.
 */
@Composable
fun ScheduleScreen(
    model: ScheduleViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    navigateToAuth: () -> Unit,
    navToContactUs: () -> Unit,
) {
    val service = LocalAnalyticsService.current

    // Analytic dependencies
    val analyticsService = service
    // Each collectAsState read makes this composable recompose whenever the matching flow emits,
    // so the loading overlay, schedule view and error dialog follow the latest result.
    val channels = model.channelsFlow.collectAsState().value
    val favoriteChannels = model.favoriteChannelsFlow.collectAsState().value
    val scheduleReminder = model.scheduleReminderFlow.collectAsState().value
    // remember keeps the same holder across recompositions, and its value is read fresh at each
    // use, so the title and the pickers follow later channel changes.
    val selectedChannel = remember { model.selectedChannel }
    val schedule = remember { model.schedule }

    // ChannelCategoryDialog dependencies
    val context = LocalContext.current
    // At most one of these flags is set by the callbacks below: opening search clears the sheet or
    // dialog flag, and picking a channel clears whichever one was open.
    var showSheet by remember { mutableStateOf(false) }
    var showCategoryDialog by remember { mutableStateOf(false) }
    var showSearch by remember { mutableStateOf(false) }
    val extendedWindowSize = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp
    val orientation = configuration.orientation

    // Back first closes the sheet, then the category dialog, and only when neither is open does it
    // leave the screen.
    BackHandler {
        if (showSheet) {
            // The sheet is used when the window size is not extended
            showSheet = false
        } else if (showCategoryDialog) {
            // The category dialog is used when the window size is extended
            showCategoryDialog = false
        } else {
            onBackClick()
        }
    }

    Scaffold(
        topBar = {
            TopBar(
                selectedChannel.value?.name,
                onBackClick,
            ) {
                // The window size picks the channel picker: extended windows get the centered
                // dialog and compact windows get the sliding sheet.
                if (extendedWindowSize) showCategoryDialog = true
                else showSheet = true
            }
        },
    ) { paddingValues ->
        ProgressOverlay(
            isLoading = channels.isLoading() || favoriteChannels.isLoading(),
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.transparent)),
        ) {
            // The schedule is drawn only after both channels and favorites have succeeded. While
            // either is loading, the overlay shows progress, and if either fails nothing is drawn
            // inside it.
            if (allSuccess(channels, favoriteChannels)) {
                ScheduleView(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(color = colorResource(id = R.color.bg_main)),
                    onNotificationClicked = { scheduleItem ->
                        if (model.loggedIn) {
                            // Only a logged-in user reaches the model. The analytics event is
                            // logged after the call, whatever the call does.
                            model.onNotificationClicked(scheduleItem)
                            if (selectedChannel.value != null) {
                                // The event name joins the fixed prefix, the channel name and the
                                // item name, so channel "News" and item "Morning" give
                                // "Alerta_News_Morning". No event is logged while no channel is
                                // selected.
                                analyticsService.logEvent("Alerta_" + selectedChannel.value?.name + "_" + scheduleItem.name)
                            }
                        } else {
                            // An anonymous tap never reaches the model and goes to authentication
                            // instead.
                            navigateToAuth()
                        }
                    },
                    model = schedule.value,
                )
            }
        }
    }

    // The dialog stays up for as long as the reminder flow is in its failed state. Both actions
    // reset the flow to hide the dialog, and Contact Us resets it before navigating.
    if (scheduleReminder.isFailed()) {
        GeneralServerErrorDialog(
            onDismiss = { model.scheduleReminderFlow.reset() },
            onContactUs = {
                model.scheduleReminderFlow.reset()
                navToContactUs()
            },
        )
    }

    // Live channels sheet, used when the window size is not extended
    AnimatedVisibility(
        visible = showSheet,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f)),
        enter = slideInVertically(
            animationSpec = tween(300),
            initialOffsetY = { fullHeight -> fullHeight },
        ),
        exit = slideOutVertically(
            animationSpec = tween(300),
            targetOffsetY = { fullHeight -> fullHeight },
        ),
    ) {
        // The weighted spacer pushes the sheet content to the bottom of the full-screen, 30
        // percent black scrim. The slide offset of the full height makes it enter and leave from
        // below over 300 ms.
        Column {
            Spacer(modifier = Modifier.weight(1f))
            LiveChannelsSheetContent(
                context = context,
                channels = channels.getSuccess(),
                model = favoriteChannels.getSuccess(),
                selectedChannel = selectedChannel.value,
                onSearchClick = {
                    showSearch = true
                    showSheet = false
                },
                onChannelClicked = {
                    model.updateSelectedChannel(it)
                    showSheet = false
                },
                onDismiss = { showSheet = false },
            )
        }
    }

    // Live channels dialog, used when the window size is extended
    if (showCategoryDialog) {
        // The height is capped at 500dp in landscape and at three quarters of the screen height
        // otherwise, for example 600dp on an 800dp-tall portrait screen. wrapContentHeight lets
        // shorter content shrink below the cap.
        val dialogModifier = Modifier
            .wrapContentHeight()
            .heightIn(
                max = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    500.dp
                } else {
                    (screenHeightDp * 0.75f).dp
                },
            )
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(id = R.color.bg_preview))
            .border(1.dp, colorResource(id = R.color.bg_preview_border))
        ChannelCategoryDialog(
            modifier = dialogModifier,
            context = context,
            channels = channels.getSuccess(),
            model = favoriteChannels.getSuccess(),
            selectedChannel = selectedChannel.value,
            backgroundColor = R.color.bg_preview,
            onChannelClicked = { channel ->
                model.updateSelectedChannel(channel)
                showCategoryDialog = false
            },
            onDialogDismiss = { showCategoryDialog = false },
            onSearchClick = {
                showSearch = true
                showCategoryDialog = false
            },
        )
    }

    // Composed last, so it is drawn above the sheet and the dialog. Choosing a channel here
    // updates the model and closes the search.
    if (showSearch) {
        LiveSearchScreen(
            onBackClick = { showSearch = false },
            onChannelClick = {
                model.updateSelectedChannel(it)
                showSearch = false
            },
            selectedChannel = selectedChannel.value,
            channels = channels.getSuccess(),
            favoriteCategory = favoriteChannels.getSuccess(),
        )
    }
}

/**
 * Draws a flat bar with the back arrow, the screen title and the change-channel button. The button
 * only reports the tap and lets the caller choose the overlay.
 */
@Composable
private fun TopBar(title: String?, onBackClick: () -> Unit, onChangeChannel: () -> Unit) {
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        backgroundColor = colorResource(id = R.color.bg_main),
        elevation = 0.dp,
    ) {
        IconButton(onClick = onBackClick) {
            Icon(
                painter = painterResource(id = R.drawable.ic_nav_back),
                contentDescription = null,
                tint = Color.Gray,
            )
        }
        Text(
            text = buildAnnotatedString {
                // The fixed prefix is always shown. A non-null channel name follows it in bold
                // after a space, and a null title leaves the prefix alone.
                append(stringResource(R.string.program_top_bar))
                title?.let {
                    withStyle(
                        SpanStyle(
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.redHatDisplay,
                        ),
                    ) {
                        append(" $it")
                    }
                }
            },
            modifier = Modifier
                .padding(start = 24.dp)
                .fillMaxWidth(0.6f),
            color = colorResource(id = R.color.white),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h2,
        )
        // The title is capped at 60 percent of the width and ellipsized on one line, and this
        // spacer pushes the button to the trailing edge.
        Spacer(modifier = Modifier.weight(1f))
        SecondaryButton(
            modifier = Modifier
                .padding(start = 4.dp, end = 16.dp)
                .height(42.dp),
            text = stringResource(id = R.string.program_change_channel),
            fontWeight = FontWeight.Normal,
            colorRes = R.color.bg_dialog,
            values = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
            onClick = onChangeChannel,
        )
    }
}

/**
 * Draws the selected day and its items, or an empty message. Only taps on notifications go back to
 * the caller.
 */
@Composable
private fun ScheduleView(
    modifier: Modifier = Modifier,
    onNotificationClicked: (ScheduleItemViewModel) -> Unit,
    model: FullScheduleItemViewModel?,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // Extended windows add side insets of 102dp each in portrait and 200dp in landscape, and
    // compact windows add none. The inset goes on the day row and on each item rather than on the
    // list, so the list itself spans the full width.
    val padding = if (extendedWindowSize) {
        val paddingHorizontalDp = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            102
        } else {
            200
        }
        Modifier.padding(
            start = paddingHorizontalDp.dp,
            end = paddingHorizontalDp.dp,
        )
    } else {
        Modifier
    }
    Column(
        modifier = modifier,
    ) {
        // A null model shows the general empty message. A model whose current day has no items
        // keeps the day selector and shows the day-specific message, so the user can still move to
        // another day.
        if (model != null) {
            ScheduleSelectedDay(
                modifier = padding,
                model = model,
                extendedWindowSize = extendedWindowSize,
            )
            if (model.currentSchedule.value.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.program_empty_day),
                        color = colorResource(id = R.color.white),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1,
                    )
                }
            } else {
                // Items are taken from the model's current day as it stands at this recomposition.
                // With no key given, rows are identified by position.
                LazyColumn(modifier = Modifier.padding(top = 20.dp)) {
                    items(model.currentSchedule.value) { scheduleItem ->
                        ScheduleWidget(
                            modifier = padding,
                            programItem = scheduleItem,
                            onNotificationClicked = {
                                onNotificationClicked(scheduleItem)
                            },
                        )
                    }
                }
            }
        } else {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.program_empty),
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
 * Lays out the previous-day arrow, the date and the next-day arrow in a centered row. The arrows
 * call the model's day loaders, and the model's flags decide whether each arrow is shown.
 */
@Composable
private fun ScheduleSelectedDay(
    modifier: Modifier = Modifier,
    model: FullScheduleItemViewModel,
    extendedWindowSize: Boolean,
) {
    // On extended windows, 84dp separates each arrow from the date. On compact windows the date
    // takes the remaining width through weight instead, which pushes the arrows to the edges.
    val buttonsSpacing = if (extendedWindowSize) 84.dp else 0.dp
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Setting alpha to zero only hides the arrow. The button keeps its space, so the date does
        // not shift when the first or last day is reached.
        IconButton(
            onClick = { model.loadScheduleForPreviousDay() },
            modifier = Modifier
                .alpha(if (model.hasPreviewDay.value) 1f else 0f)
                .padding(end = buttonsSpacing),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_program_previous_day),
                contentDescription = null,
                tint = Color.White,
            )
        }
        // When there is no display day, the text is left out and the two arrows sit side by side.
        model.displayDay.value?.let {
            Text(
                text = it,
                modifier = if (extendedWindowSize) Modifier else Modifier.weight(1f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h2,
            )
        }
        IconButton(
            onClick = { model.loadScheduleForNextDay() },
            modifier = Modifier
                .alpha(if (model.hasNextDay.value) 1f else 0f)
                .padding(start = buttonsSpacing),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_program_next_day),
                contentDescription = null,
                tint = Color.White,
            )
        }
    }
}
