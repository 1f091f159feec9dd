/*
 * Builds the live TV screen: a player area, the selected channel's info with a schedule preview,
 * show widgets, channel pickers shown as a bottom sheet or dialog, and a search overlay.
 * LiveScreen collects the LiveViewModel flows, shows a loader until channels and favorite channels
 * arrive, then passes unwrapped data and login-gated callbacks to LiveView. LiveView holds local
 * UI flags for the sheet, dialog and in-place preview. It keeps fullscreen in sync across the
 * player's fullscreen flow, the shared app UI controller, activity orientation and system bars.
 * Failed reminder or favorite-show results open an error dialog whose buttons reset the failed
 * flow.
 */
package ro.telnotor.app.ui.live

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.live.search.LiveSearchScreen
import ro.telnotor.app.ui.player.PlayerView
import ro.telnotor.app.ui.player.PlayerViewModel
import ro.telnotor.app.ui.player.LocalAppUiController
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.utils.findActivity
import ro.telnotor.app.ui.utils.shareShow
import ro.telnotor.app.ui.views.HomeShowsWidget
import ro.telnotor.app.ui.views.LiveLoader
import ro.telnotor.app.ui.views.Loader
import ro.telnotor.app.ui.views.SecondaryButton
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.rememberConditionalCardItemWidth
import ro.telnotor.common.utils.share
import ro.telnotor.common.utils.allSuccess
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitialized
import ro.telnotor.common.utils.reset

@Composable
fun LiveScreen(
    model: LiveViewModel = hiltViewModel(),
    slug: String? = null,
    navToAuth: () -> Unit,
    onFullScheduleClicked: () -> Unit,
    onToggleBottomBar: (Boolean) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    navToContactUs: () -> Unit,
    onPlayVideoClicked: (String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onAuthClick: () -> Unit,
    onSubscribeClick: () -> Unit
) {
    // Analytics service, used here only to log a channel selection event.
    val service = LocalAnalyticsService.current
    val context = LocalContext.current
    // Shared UI controller; its fullscreen and picture-in-picture flags decide whether the top bar
    // is drawn and, in LiveView, how much room the player takes.
    val controller = LocalAppUiController.current
    val shows by model.showsFlow.collectAsState()
    val channels by model.channelsFlow.collectAsState()
    val scheduleReminder by model.scheduleReminderFlow.collectAsState()
    val favoriteShow by model.favoriteShowFlow.collectAsState()
    val favoriteChannels by model.favoriteChannelsFlow.collectAsState()
    // remember keeps the reference to the ViewModel's holder, so each .value read below sees
    // whatever the ViewModel last stored.
    val selectedChannelState = remember { model.selectedChannel }
    val scheduleState = remember { model.schedule }
    // Search overlay flag: set by LiveView's onOpenSearch and cleared by both search callbacks
    // below.
    val showSearch = remember { mutableStateOf(false) }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .testTag("live_screen"),
        topBar = {
            if (!controller.playerFullScreenEnabled && !controller.pictureInPictureEnabled) {
                TopBar(
                    model = selectedChannelState.value,
                    onFavoriteClick = { fav ->
                        if (model.loggedIn) {
                            // Nothing happens when no channel is selected yet.
                            selectedChannelState.value?.let {
                                model.toggleFavoriteChannel(it, fav)
                            }
                        } else {
                            navToAuth()
                        }
                    },
                    onShareClick = { shareChannel(context, selectedChannelState.value) },
                )
            }
        },
        content = {
            if (isLoading(channels) || isLoading(favoriteChannels)
                || isUninitialized(channels) || isUninitialized(favoriteChannels)) {
                LiveLoader(
                    Modifier
                        .padding(it)
                        .fillMaxSize()
                )
            } else if (allSuccess(channels, favoriteChannels)) {
                // Runs when this branch first enters composition and again only if model changes;
                // slug is not a key, so the navigation slug is applied once per entry.
                LaunchedEffect(model) {
                    model.updateSelectedChannel(slug)
                }
                // Loading or failed shows fall back to an empty list, so channel info still
                // renders and LiveView skips the shows section.
                val showsValue = if (isSuccess(shows)) getSuccess(shows) else emptyList()
                // Play, favorite and reminder actions are wrapped in login checks here; channel
                // selection also logs an event named from the channel, e.g. a channel named "News"
                // logs "News_Channel_HP".
                LiveView(
                    modifier = Modifier.padding(it),
                    model = model,
                    context = context,
                    shows = showsValue,
                    categories = getSuccess(channels),
                    selectedCategory = getSuccess(favoriteChannels),
                    fullSchedule = scheduleState.value,
                    selectedChannel = selectedChannelState.value,
                    preview = model.preview.value,
                    onChannelSelected = { channel ->
                        model.updateSelectedChannel(channel)
                        service.logEvent("${channel.name}_Channel_HP")
                    },
                    onScheduleClicked = { schedule ->
                        if (model.loggedIn) {
                            // The outcome lands in scheduleReminderFlow, whose failure opens the
                            // error dialog further down.
                            model.onNotificationClicked(schedule)
                        } else {
                            navToAuth()
                        }
                    },
                    onFullScheduleOpen = onFullScheduleClicked,
                    onToggleBottomBar = onToggleBottomBar,
                    onShowDetailsClicked = onShowDetailsClicked,
                    onShowFavorite = { show ->
                        if (model.loggedIn) {
                            // The outcome lands in favoriteShowFlow, whose failure opens the
                            // second error dialog.
                            model.toggleFavoriteShow(show)
                        } else {
                            navToAuth()
                        }
                    },
                    onShareChannel = { channel -> shareChannel(context, channel) },
                    onPlayVideo = { videoGuid ->
                        if (model.loggedIn) {
                            onPlayVideoClicked(videoGuid)
                        } else {
                            navToAuth()
                        }
                    },
                    onDisplayShowPreview = onDisplayShowPreview,
                    onAuthClick = onAuthClick,
                    onSubscribeClick = onSubscribeClick,
                    onOpenSearch = {
                        showSearch.value = true
                    },
                )
            }
        }
    )

    // Drawn after the Scaffold so it sits above it, and only while both lists are successes
    // because getSuccess is called on them. Callers hide the bottom bar before opening search, so
    // both close paths show it again.
    if (showSearch.value && allSuccess(channels, favoriteChannels)) {
        LiveSearchScreen(
            onBackClick = {
                showSearch.value = false
                onToggleBottomBar(true)
            },
            onChannelClick = {
                model.updateSelectedChannel(it)
                showSearch.value = false
                onToggleBottomBar(true)
            },
            selectedChannel = selectedChannelState.value,
            channels = getSuccess(channels),
            favoriteCategory = getSuccess(favoriteChannels),
        )
    }

    // The dialog stays for as long as the flow holds a failure; resetting the flow is what removes
    // it.
    if (isFailed(scheduleReminder)) {
        GeneralServerErrorDialog(
            onDismiss = remember(model) { { model.scheduleReminderFlow.reset() } },
            onContactUs = remember(model, navToContactUs) {
                {
                    // Reset happens before navigating so the dialog is already gone when the user
                    // comes back.
                    model.scheduleReminderFlow.reset()
                    navToContactUs()
                }
            }
        )
    }

    // Same pattern as above, for failed favorite-show toggles.
    if (isFailed(favoriteShow)) {
        GeneralServerErrorDialog(
            onDismiss = remember(model) { { model.favoriteShowFlow.reset() } },
            onContactUs = remember(model, navToContactUs) {
                {
                    model.favoriteShowFlow.reset()
                    navToContactUs()
                }
            }
        )
    }
}

/**
 * Does nothing for a null channel; otherwise shares the channel name, a newline, then a web link
 * ending in the channel slug.
 */
private fun shareChannel(context: Context, model: ChannelItemViewModel?) {
    model?.let {
        val url = "https://tv.example/live/${model.slug}"
        context.share("${model.name}\n$url")
    }
}

/**
 * Title is a fixed label followed by the bold channel name; the favorite button appears only when
 * a channel is selected, while the share button is always shown.
 */
@Composable
private fun TopBar(
    model: ChannelItemViewModel?,
    onFavoriteClick: (Boolean) -> Unit,
    onShareClick: () -> Unit
) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = colorResource(R.color.bg_main),
        elevation = 0.dp,
        contentPadding = PaddingValues(start = 20.dp, end = 8.dp)
    ) {
        Text(
            buildAnnotatedString {
                append(stringResource(R.string.live_top_bar))
                model?.let {
                    // A null name leaves only the label in the title.
                    model.name?.let {
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.redHatDisplay,
                            )
                        ) {
                            // The leading space separates the name from the label.
                            append(" $it")
                        }
                    }
                }
            }, modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f),
            fontSize = 18.sp,
            style = MaterialTheme.typography.h2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The click sends the inverse of the current flag, so a channel with favorite = true sends
        // false.
        model?.let {
            IconButton(
                onClick = {
                    onFavoriteClick(!model.favorite)
                }
            ) {
                Image(
                    painter = painterResource(if (model.favorite) R.drawable.ic_soon_favorite_added else R.drawable.ic_soon_add_favorite),
                    contentDescription = stringResource(R.string.contentDescription)
                )
            }
        }
        // Always clickable; with no selected channel, shareChannel does nothing.
        IconButton(onClick = onShareClick) {
            ComposableSingletons.LiveScreen.ShareIcon()
        }
    }
}

/**
 * Lays out the player and channel info, switching between a column on compact or portrait windows
 * and a side-by-side row on extended landscape windows, and owns the sheet, dialog and preview
 * flags plus fullscreen side effects.
 */
@Composable
private fun LiveView(
    modifier: Modifier = Modifier,
    model: LiveViewModel,
    context: Context,
    shows: List<ShowsWidgetViewModel>,
    categories: List<ChannelCategoryItemViewModel>,
    selectedCategory: ChannelCategoryItemViewModel?,
    fullSchedule: FullScheduleItemViewModel?,
    selectedChannel: ChannelItemViewModel?,
    preview: List<ScheduleItemViewModel>,
    onChannelSelected: (ChannelItemViewModel) -> Unit,
    onScheduleClicked: (ScheduleItemViewModel) -> Unit,
    onFullScheduleOpen: () -> Unit,
    onToggleBottomBar: (Boolean) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onShowFavorite: (ShowItemViewModel) -> Unit,
    onShareChannel: (ChannelItemViewModel?) -> Unit,
    onPlayVideo: (String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onAuthClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onOpenSearch: () -> Unit,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    val controller = LocalAppUiController.current
    // Slug of the show previewed in place on extended windows; null means no preview dialog.
    val showPreview: MutableState<String?> = remember { mutableStateOf(null) }

    // On extended windows the preview is shown in place, otherwise the caller handles it
    fun displayShowPreview(slug: String) {
        if (extendedWindowSize) {
            showPreview.value = slug
        } else {
            onDisplayShowPreview(slug)
        }
    }
    // Width handed to each show card in the widgets, derived from 16 dp horizontal padding and 8
    // dp spacing.
    val maxCardWidth = rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8)
    // showSheet drives the bottom sheet used on compact windows; showChannels drives the centered
    // dialog used on extended windows.
    val showSheet = remember { mutableStateOf(false) }
    val showChannels = remember { mutableStateOf(false) }
    // Screen height in dp. For an 800 dp screen the sheet is at least 560 dp tall (70%) and the
    // portrait dialog at most 600 dp (75%).
    val sheetVisibleHeight = LocalConfiguration.current.screenHeightDp
    // Pixels are needed because the slide animations take offsets in px.
    val sheetVisibleHeightPx = with(LocalDensity.current) { sheetVisibleHeight.dp.roundToPx() }
    // True when the player is fullscreen or the app is in picture-in-picture.
    val fullscreen = (if (!controller.playerFullScreenEnabled) controller.pictureInPictureEnabled else true)
    // List scrolling is turned off while the sheet covers it, so drags do not scroll the list
    // behind it.
    val scrollEnabled = remember { derivedStateOf { !showSheet.value } }
    val listState = rememberLazyListState()
    // Movable content lets the same player composition, with its state, move between the column
    // slot and the landscape row slot instead of being rebuilt when the layout switches.
    val playerContent = remember {
        movableContentOf { playerModifier: Modifier, channel: ChannelItemViewModel? ->
            LivePlayerArea(
                modifier = playerModifier,
                model = model,
                channel = channel,
                onSubscribeClick = onSubscribeClick,
                onAuthClick = onAuthClick,
                onShareClick = remember(onShareChannel, channel) { { onShareChannel(channel) } }
            )
        }
    }

    // Back closes the sheet first, restoring the bottom bar, then the dialog; when neither is open
    // the handler is disabled and back goes to outer handlers.
    BackHandler(enabled = showSheet.value || showChannels.value) {
        if (showSheet.value) {
            showSheet.value = false
            onToggleBottomBar(true)
        } else if (showChannels.value) {
            showChannels.value = false
        }
    }

    // Cached per context; setLiveFullScreen writes its requested orientation.
    val activity = remember(context) { context.findActivity() }
    val systemUiController = rememberSystemUiController()
    // Keeps three things in step: the controller flag, orientation (sensor landscape in
    // fullscreen, unlocked on extended windows, portrait otherwise) and system bars, which are
    // hidden in fullscreen and brought back only transiently by a swipe.
    fun setLiveFullScreen(isFullScreen: Boolean) {
        controller.playerFullScreenEnabled = isFullScreen
        activity.requestedOrientation = when {
            isFullScreen -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            extendedWindowSize -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        systemUiController.isSystemBarsVisible = !isFullScreen
        systemUiController.systemBarsBehavior = when {
            isFullScreen -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            else -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
        }
    }
    // While this view is composed the app handles the player's fullscreen requests itself; on
    // leaving, that handling goes back to the player and the flag, orientation and bars are reset.
    DisposableEffect(model.player) {
        model.player.setAppOwnedFullscreenHandling(true)
        onDispose {
            model.player.setAppOwnedFullscreenHandling(false)
            setLiveFullScreen(false)
        }
    }

    // Set full screen mode when player's fullscreen mode changes
    LaunchedEffect(model.player) {
        // Each emitted value, true or false, goes through setLiveFullScreen; the collection
        // restarts only if model.player changes.
        model.player.fullscreenFlow.collect {
            setLiveFullScreen(it)
        }
    }

    // Re-runs on every picture-in-picture change; when PiP ends while fullscreen is still set,
    // landscape is requested again.
    LaunchedEffect(controller.pictureInPictureEnabled) {
        if (!controller.pictureInPictureEnabled && controller.playerFullScreenEnabled) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    // Composed after the sheet handler, so while fullscreen it takes back presses first and asks
    // the player to leave fullscreen rather than leaving the screen.
    BackHandler(enabled = controller.playerFullScreenEnabled) {
        model.player.setFullscreen(false)
    }
    // On leaving the screen the player itself is also asked to leave fullscreen, alongside the
    // state reset in the earlier effect.
    DisposableEffect(Unit) {
        onDispose {
            model.player.setFullscreen(false)
        }
    }

    // playerOnly hides everything but the player on compact windows. playerFillsScreen also needs
    // picture-in-picture or landscape; fullscreen while still in portrait keeps the 16:9 box until
    // rotation.
    val playerOnly = fullscreen && !extendedWindowSize
    val playerFillsScreen = playerOnly &&
        (controller.pictureInPictureEnabled || orientation == Configuration.ORIENTATION_LANDSCAPE)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Exactly one of the two player call sites runs for a given window and orientation, so the
        // movable content moves rather than being composed twice.
        if (!extendedWindowSize || orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playerContent(
                if (playerFillsScreen) Modifier.fillMaxSize() else Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                selectedChannel
            )
        }

        // The list, sheet and separator are skipped entirely when only the player is shown.
        if (!playerOnly) {
            // Layout to show overlay dialog
            Box {
                // The caller's modifier, which carries the Scaffold padding, is applied only to
                // the list.
                LazyColumn(
                    modifier = modifier.fillMaxSize(),
                    state = listState,
                    userScrollEnabled = scrollEnabled.value,
                ) {
                    // Extended landscape: player and info share one row at 60/40; in fullscreen
                    // the player fills the list's size and info shrinks to zero size, so it stays
                    // composed but invisible.
                    if (extendedWindowSize && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        item {
                            Row(
                                modifier = if (fullscreen) Modifier.fillParentMaxSize() else Modifier.fillMaxWidth()
                            ) {
                                playerContent(
                                    if (fullscreen) Modifier.fillMaxSize() else Modifier
                                        .weight(0.6f)
                                        .aspectRatio(16f / 9f),
                                    selectedChannel
                                )
                                LiveInfo(
                                    modifier = if (fullscreen) Modifier.size(0.dp) else Modifier.weight(0.4f),
                                    context = context,
                                    channels = categories,
                                    fullSchedule = fullSchedule,
                                    selectedChannel = selectedChannel,
                                    preview = preview,
                                    onOpenModal = remember { { showChannels.value = true } },
                                    onChannelClicked = onChannelSelected,
                                    onNotificationClicked = onScheduleClicked,
                                    onEntireScheduleClicked = onFullScheduleOpen,
                                )
                            }
                        }
                    } else {
                        // Every other case puts the info as the first list item below the column's
                        // player.
                        item {
                            LiveInfo(
                                modifier = Modifier,
                                context = context,
                                channels = categories,
                                fullSchedule = fullSchedule,
                                selectedChannel = selectedChannel,
                                preview = preview,
                                onOpenModal = {
                                    if (extendedWindowSize) {
                                        // Extended windows open the dialog; compact ones hide the
                                        // bottom bar and open the sheet. The guards keep a
                                        // repeated tap from toggling the bottom bar again.
                                        if (!showChannels.value) {
                                            showChannels.value = true
                                        }
                                    } else if (!showSheet.value) {
                                        onToggleBottomBar(false)
                                        showSheet.value = true
                                    }
                                },
                                onChannelClicked = onChannelSelected,
                                onNotificationClicked = onScheduleClicked,
                                onEntireScheduleClicked = onFullScheduleOpen,
                            )
                        }
                    }
                    // A separator and one widget per entry follow only when shows exist; the
                    // second argument of both click lambdas is ignored.
                    if (shows.isNotEmpty()) {
                        item(content = ComposableSingletons.LiveScreen.LiveViewSeparator)
                        items(shows) { widget ->
                            HomeShowsWidget(
                                context = context,
                                modifier = Modifier.fillMaxWidth().animateItem(),
                                headerModifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                                lazyListModifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 32.dp),
                                cardWidth = maxCardWidth,
                                type = widget.type,
                                title = widget.name,
                                shows = widget.shows,
                                onShowClicked = { slug, _ -> onShowDetailsClicked(slug) },
                                onDisplayShowPreview = { slug, _ -> displayShowPreview(slug) }
                            )
                        }
                    }
                }
                // The sheet overlays the list inside the Box, sliding in from one screen height
                // below and out to twice that over 300 ms.
                androidx.compose.animation.AnimatedVisibility(
                    visible = showSheet.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = (sheetVisibleHeight * 0.7).dp),
                    enter = slideInVertically(
                        animationSpec = tween(durationMillis = 300),
                        initialOffsetY = { sheetVisibleHeightPx },
                    ),
                    exit = slideOutVertically(
                        animationSpec = tween(durationMillis = 300),
                        targetOffsetY = { sheetVisibleHeightPx * 2 },
                    )
                ) {
                    // The background is a separate sibling that matches the parent's size, so the
                    // rounded top corners cover the whole sheet height behind its content.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                colorResource(id = R.color.bg_preview),
                                RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                            ),
                    )
                    // Search closes the sheet but keeps the bottom bar hidden for the search
                    // overlay; dismiss restores it. Channel clicks leave the sheet open.
                    LiveChannelsSheetContent(
                        context = context,
                        channels = categories,
                        model = selectedCategory,
                        selectedChannel = selectedChannel,
                        onSearchClick = {
                            onOpenSearch()
                            onToggleBottomBar(false)
                            showSheet.value = false
                        },
                        onChannelClicked = { onChannelSelected(it) },
                        onDismiss = {
                            showSheet.value = false
                            onToggleBottomBar(true)
                        }
                    )
                }
            }
        }
    }

    // Drawn only when categories exist; height is capped at 500 dp in landscape and at 75% of
    // screen height otherwise.
    if (showChannels.value && categories.isNotEmpty()) {
        ChannelCategoryDialog(
            modifier = Modifier
                .wrapContentHeight()
                .heightIn(
                    max = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 500.dp
                    else (sheetVisibleHeight * 0.75).dp
                )
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(R.color.bg_preview))
                .border(1.dp, colorResource(R.color.bg_preview_border)),
            context = context,
            channels = categories,
            model = selectedCategory,
            selectedChannel = selectedChannel,
            backgroundColor = R.color.bg_preview,
            onChannelClicked = {
                onChannelSelected(it)
                showChannels.value = false
            },
            onDialogDismiss = { showChannels.value = false },
            onSearchClick = {
                onToggleBottomBar(false)
                onOpenSearch()
                showChannels.value = false
            }
        )
    }

    // The check guarantees a non-null, non-empty slug for the !! below. Dismiss also restores the
    // bottom bar, while close only clears the slug.
    if (extendedWindowSize && showPreview.value?.isNotEmpty() == true) {
        ShowPreviewDialog(
            slug = showPreview.value!!,
            onDismiss = {
                onToggleBottomBar(true)
                showPreview.value = null
            },
            onShareClicked = { slug, title -> context.shareShow(slug, title) },
            onShowDetailsClicked = { slug -> onShowDetailsClicked(slug) },
            onFavoriteClicked = { item -> onShowFavorite(item) },
            onCloseClicked = { showPreview.value = null },
            onVideoClicked = { slug -> onPlayVideo(slug) }
        )
    }
}

/**
 * Stacks the player view with a thumbnail overlay that stays until a stream is requested and the
 * player is rendering.
 */
@Composable
private fun LivePlayerArea(
    modifier: Modifier = Modifier,
    model: LiveViewModel,
    channel: ChannelItemViewModel?,
    onSubscribeClick: () -> Unit,
    onAuthClick: () -> Unit,
    onShareClick: () -> Unit
) {
    // An uninitialized stream means playback has not been requested for the current channel.
    val streamState by model.streamFlow.collectAsState()
    val isRenderingState by model.player.isRenderingFlow.collectAsState()
    val controller = LocalAppUiController.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The share action goes to the player only in fullscreen, where the top bar is hidden;
        // otherwise the top bar's share is used. The channel's ad banner is passed as details.
        PlayerView(
            modifier = Modifier.fillMaxSize(),
            model as PlayerViewModel,
            title = stringResource(R.string.live_channel),
            onShareClick = if (controller.playerFullScreenEnabled) onShareClick else null,
            onSubscribeClick = onSubscribeClick,
            details = channel?.adBanner
        )
        // No stream requested shows the play button; requested but not rendering shows a spinner.
        // After tapping play, the spinner stays until isRendering turns true, then the overlay is
        // removed.
        if (isUninitialized(streamState) || !isRenderingState) {
            LiveChannelThumbnail(
                modifier = Modifier.matchParentSize(),
                thumbnail = channel?.thumbnail,
                loading = !isUninitialized(streamState),
                onPlayClick = {
                    if (model.loggedIn) {
                        // Playback starts only for logged-in users; others are sent to auth.
                        model.playSelectedChannel()
                    } else {
                        onAuthClick()
                    }
                }
            )
        }
    }
}

/**
 * Shows the thumbnail fitted inside 48 dp padding, with the same placeholder used while loading
 * and on error, and a 64 dp spinner or play button centered on top.
 */
@Composable
private fun LiveChannelThumbnail(
    modifier: Modifier = Modifier,
    thumbnail: String?,
    loading: Boolean = false,
    onPlayClick: () -> Unit
) {
    Box(
        modifier = modifier.background(colorResource(R.color.bg_main)),
        contentAlignment = Alignment.Center
    ) {
        // Coil loads the thumbnail URL asynchronously; the painter swaps from placeholder to image
        // when it arrives.
        val image = rememberAsyncImagePainter(
            model = thumbnail,
            placeholder = painterResource(R.drawable.ph_live_channel),
            error = painterResource(R.drawable.ph_live_channel)
        )
        Image(
            modifier = Modifier
                .fillMaxSize()
                .padding(48.dp),
            painter = image,
            contentDescription = null,
            contentScale = ContentScale.Fit
        )

        // Loading replaces the play button, so no second play request can be made while waiting.
        if (loading) {
            Loader(Modifier.size(64.dp))
        } else {
            IconButton(
                onClick = onPlayClick,
                modifier = Modifier.size(64.dp)
            ) {
                ComposableSingletons.LiveScreen.PlayIcon()
            }
        }
    }
}

/**
 * Shows the first category's channels as tabs, a button that opens the full channel picker, a
 * program heading and the schedule preview, ending with the entire-program button.
 */
@Composable
fun LiveInfo(
    modifier: Modifier = Modifier,
    context: Context,
    channels: List<ChannelCategoryItemViewModel>,
    fullSchedule: FullScheduleItemViewModel?,
    selectedChannel: ChannelItemViewModel?,
    preview: List<ScheduleItemViewModel>,
    onOpenModal: () -> Unit,
    onChannelClicked: (ChannelItemViewModel) -> Unit,
    onNotificationClicked: (ScheduleItemViewModel) -> Unit,
    onEntireScheduleClicked: () -> Unit
) {
    val service = LocalAnalyticsService.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first category feeds the tabs; with no categories the tabs get an empty list.
        val moreChannels = channels.firstOrNull()
        ChannelTabs(
            context = context,
            title = "",
            tabs = moreChannels?.channels ?: emptyList(),
            selectedChannel = selectedChannel,
            onChannelClicked = onChannelClicked
        )

        // The picker opens only when there is at least one category.
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, end = 20.dp),
            text = stringResource(R.string.live_see_all_channels),
            colorRes = R.color.bg_live_btn,
            cornerRadius = 8.dp,
            onClick = {
                if (channels.isNotEmpty()) onOpenModal()
            }
        )

        Text(
            stringResource(R.string.live_program, selectedChannel?.name ?: ""),
            modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 12.dp),
            color = colorResource(R.color.white),
            fontSize = 12.sp,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.h2
        )

        // fullSchedule only chooses between schedule rows and the empty-program message; the rows
        // come from preview, so a schedule with an empty preview shows no rows.
        if (fullSchedule != null) {
            preview.forEach {
                ScheduleWidget(
                    programItem = it,
                    onNotificationClicked = { onNotificationClicked(it) }
                )
            }
        } else {
            Text(
                text = stringResource(R.string.live_empty_program),
                modifier = Modifier.padding(start = 20.dp, top = 24.dp, end = 0.dp, bottom = 12.dp),
                color = colorResource(R.color.white),
                fontSize = 14.sp,
                style = MaterialTheme.typography.body1
            )
        }

        // Shown whether or not a schedule exists.
        ShowEntireProgram(onEntireScheduleClicked)
    }
}

/**
 * Text button for opening the full schedule; its label is drawn in the button's row scope.
 */
@Composable
private fun ShowEntireProgram(onClick: () -> Unit) {
    TextButton(
        onClick = onClick
    ) {
        ComposableSingletons.LiveScreen.ShowEntireProgramLabel(this)
    }
}

@Preview
@Composable
private fun LivePreview() {
    // Preview with no-op callbacks; the model comes from the hiltViewModel default.
    LiveScreen(
        navToAuth = {},
        onFullScheduleClicked = {},
        onToggleBottomBar = { },
        onShowDetailsClicked = { },
        navToContactUs = {},
        onPlayVideoClicked = { },
        onDisplayShowPreview = { },
        onAuthClick = {},
        onSubscribeClick = {},
    )
}
