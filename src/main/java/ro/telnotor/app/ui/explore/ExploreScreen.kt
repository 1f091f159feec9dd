/*
 * Builds the Explore tab of the app as a Jetpack Compose screen: a tab bar over a scrolling list
 * of show widgets, with a loader, an empty or reload view, and a favourites error dialog.
 * ExploreScreen collects one widget flow per tab from ExploreViewModel and passes only the
 * selected tab's state to ExploreView. ExploreView renders each widget type with its own
 * composable. Taps on shows, sections, videos and favourites go back out as navigation callbacks,
 * and the video and favourite actions are gated on the model's logged-in flag. On extended
 * windows, show previews open as in-screen dialogs driven by local state; on other windows they
 * are handed to the caller.
 */
package ro.telnotor.app.ui.explore

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.dashboard.WidgetViewModel
import ro.telnotor.app.ui.player.BannerPlayerView
import ro.telnotor.app.ui.preview.EpisodePreviewDialog
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.ui.utils.withGradient
import ro.telnotor.app.ui.views.EndIconHeader
import ro.telnotor.app.ui.views.ExploreLoader
import ro.telnotor.app.ui.views.ExtendedHeader
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.SecondaryIconButton
import ro.telnotor.app.ui.views.ShowsWidget
import ro.telnotor.app.ui.views.TabItem
import ro.telnotor.app.ui.views.highlightGradient
import ro.telnotor.app.ui.views.rememberConditionalCardItemWidth
import ro.telnotor.app.ui.views.trailerGradient
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.utils.share
import ro.telnotor.common.models.WidgetEntity
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

/**
 * Upper bound on how many shows one row widget renders; it is applied with take, so a widget with
 * 10 shows displays its first 6 and a widget with 4 displays all 4.
 */
const val MAX_SHOWS_DISPLAYED = 6

/**
 * Screen entry point. It reads the model's flows and selected tab, picks the state to render, logs
 * analytics, forwards model events to navigation, and shows an error dialog when a favourite
 * update fails. Callbacks that play a video, open a video entity or change favourites go to
 * navToAuth instead when model.loggedIn is false.
 */
@Composable
fun ExploreScreen(
    model: ExploreViewModel = hiltViewModel(),
    onSearchClicked: () -> Unit,
    onToggleBottomBar: (Boolean) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onCategoryShowsClicked: (id: Long, fromArchive: Boolean, fromTab: String) -> Unit,
    onCategoryWebViewClicked: (url: String) -> Unit,
    onChannelClicked: (slug: String) -> Unit,
    navToAuth: () -> Unit,
    navToContactUs: () -> Unit,
    onPlayVideoClicked: (videoGUID: String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
) {
    // All four tab flows are collected on every composition, whichever tab is selected, so
    // switching tabs immediately shows whatever state that tab's flow already holds.
    val allWidgetsState by model.allWidgetsFlow.collectAsState()
    val showsWidgetsState by model.showsWidgetsFlow.collectAsState()
    val seriesWidgetsState by model.seriesWidgetsFlow.collectAsState()
    val moviesWidgetsState by model.moviesWidgetsFlow.collectAsState()
    val updateFavoritesState by model.updateFavoritesFlow.collectAsState()
    // Stream state for the highlighted trailer; one value is shared by every highlight widget in
    // the list.
    val streamState by model.streamState.collectAsState()

    val analyticsService = LocalAnalyticsService.current
    val context = LocalContext.current
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Fixed tab order. ExploreTabs identifies the selected tab by its index in this list, so
    // reordering it changes which tab each index selects.
    val tabs by remember {
        mutableStateOf(
            listOf(
                ExploreTab.ALL,
                ExploreTab.SHOWS,
                ExploreTab.SERIES,
                ExploreTab.MOVIES
            )
        )
    }
    val selectedTab = model.selectedTab
    // Maps the model's selected tab to its flow's state; this one value drives both whether the
    // top bar is shown and what ExploreView renders.
    val currentWidgetsState = when (selectedTab) {
        ExploreTab.ALL -> allWidgetsState
        ExploreTab.SHOWS -> showsWidgetsState
        ExploreTab.SERIES -> seriesWidgetsState
        ExploreTab.MOVIES -> moviesWidgetsState
    }

    // Keyed on the model, so this runs once per model instance: it logs the screen with the tab
    // current at that moment, then suspends collecting events for as long as it stays in
    // composition. A later tab change does not re-log the screen here; onTabSelected logs it
    // instead.
    LaunchedEffect(key1 = model) {
        val analyticsTab = getAnalyticsTag(context, model.selectedTab)
        // The tag is built from the tab's analytics string, so the logged screen name is "Explore"
        // followed by that resolved resource.
        analyticsService.logScreen("Explore" + analyticsTab)
        // Events
        model.eventsFlow.collect { event ->
            when (event) {
                is ExploreEvent.ShowDetails -> onShowDetailsClicked(event.slug)
                is ExploreEvent.PlayVideo -> if (model.loggedIn) onPlayVideoClicked(event.videoGuid)
                else -> Unit
            }
        }
    }
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .background(colorResource(R.color.bg_main)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keeps the saveable state of ExploreTopBar, including the selected tab index, while the
        // bar is out of composition during loading. Without it, the index would reset to 0 each
        // time the bar reappears.
        val topBarStateHolder = rememberSaveableStateHolder()

        // The top bar is omitted while anyLoadingOrUninitialized reports true for the current
        // tab's state, so tabs cannot be switched mid-load.
        if (!currentWidgetsState.anyLoadingOrUninitialized()) {
            topBarStateHolder.SaveableStateProvider(key = "exploreTopBar") {
            ExploreTopBar(
                modifier = Modifier.fillMaxWidth(),
                tabs = tabs,
                onTabSelected = { tab ->
                    coroutineScope.launch {
                        listState.scrollToItem(0)
                        analyticsService.logEvent("Explore" + tab.name)
                    }.also { model.selectTab(tab) }
                },
                onSearchClicked = onSearchClicked
            )
            }
        }

        // Only the selected tab's state is passed here; the same listState is reused across tabs,
        // which is why tab selection scrolls it to item 0.
        ExploreView(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.bg_main)),
            listState = listState,
            widgetsState = currentWidgetsState,
            streamState = streamState,
            player = model.previewPlayer,
            tab = selectedTab,
            onToggleBottomBar = onToggleBottomBar,
            onShowDetailsClicked = onShowDetailsClicked,
            onCategoryShowsClicked = onCategoryShowsClicked,
            onCategoryWebViewClicked = onCategoryWebViewClicked,
            onReloadClicked = { model.reloadWidgets() },
            onShowEntityClicked = { id -> model.getShowById(id) },
            onVideoEntityClicked = { id ->
                if (model.loggedIn) model.getVideoById(id) else navToAuth()
            },
            onFavoriteClicked = { show ->
                if (model.loggedIn) model.updateFavorites(show) else navToAuth()
            },
            onChannelClicked = onChannelClicked,
            onPlayVideoClicked = { videoGuid ->
                if (model.loggedIn) onPlayVideoClicked(videoGuid) else navToAuth()
            },
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = onDisplayEpisodePreview
        )
    }

    // Dialogs
    if (updateFavoritesState.isFailed()) {
        // Both actions reset the favourites flow so that isFailed turns false and the dialog
        // leaves composition. The second action also navigates to the contact screen after the
        // reset.
        GeneralServerErrorDialog(
            { model.updateFavoritesFlow.reset() },
            {
                model.updateFavoritesFlow.reset()
                navToContactUs()
            }
        )
    }
}

/**
 * App bar holding the tabs and a search icon. On extended windows a weighted spacer on each side
 * of the tabs centres them; otherwise the tabs sit at the start and the single trailing spacer
 * pushes the search icon to the end.
 */
@Composable
private fun ExploreTopBar(
    modifier: Modifier,
    tabs: List<ExploreTab>,
    onTabSelected: (ExploreTab) -> Unit,
    onSearchClicked: () -> Unit,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    TopAppBar(
        modifier = modifier,
        backgroundColor = colorResource(R.color.bg_main),
        elevation = 0.dp
    ) {
        if (extendedWindowSize) {
            Spacer(modifier = Modifier.weight(1F))
        }
        ExploreTabs(
            modifier = Modifier,
            tabs = tabs,
            onTabSelected = onTabSelected
        )
        Spacer(modifier = Modifier.weight(1F))
        // Aligned to the top with a 6dp inset so the icon lines up with the top-aligned tab row
        // rather than the bar's vertical centre.
        IconButton(
            modifier = Modifier
                .align(alignment = Alignment.Top)
                .padding(top = 6.dp),
            onClick = onSearchClicked
        ) {
            // An unspecified tint keeps the drawable's own gradient colours instead of recolouring
            // it with the content colour.
            Icon(
                painter = painterResource(R.drawable.ic_explore_search_gradient),
                contentDescription = stringResource(R.string.contentDescription),
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Row of tab labels whose selection is held locally as an index into tabs. It starts at 0, is
 * restored through rememberSaveable, and is reported upward through onTabSelected on each click.
 */
@Composable
private fun ExploreTabs(
    modifier: Modifier,
    tabs: List<ExploreTab>,
    onTabSelected: (tab: ExploreTab) -> Unit,
) {
    // Saveable, so the index survives configuration changes and, through the state holder in
    // ExploreScreen, the top bar being removed while loading.
    val selectedTabIndex = rememberSaveable { mutableStateOf(0) }
    Row(
        modifier = modifier
            .background(colorResource(R.color.bg_main))
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The label is chosen by enum value, not by position, so each tab keeps its text even if
        // the list order changes.
        tabs.forEachIndexed { index, exploreTab ->
            val text = when (exploreTab) {
                ExploreTab.ALL -> stringResource(R.string.explore_first_tab)
                ExploreTab.SHOWS -> stringResource(R.string.explore_second_tab)
                ExploreTab.SERIES -> stringResource(R.string.explore_third_tab)
                ExploreTab.MOVIES -> stringResource(R.string.explore_forth_tab)
            }
            // The click updates the index first and then reads tabs at that index, which is the
            // clicked tab itself.
            TabItem(
                text = text,
                selected = selectedTabIndex.value == index,
                onClick = {
                    selectedTabIndex.value = index
                    onTabSelected(tabs[selectedTabIndex.value])
                }
            )
        }
    }
}

/**
 * Renders one tab's widget state. A successful non-empty list becomes a LazyColumn; a loading or
 * uninitialized state shows the loader; other states that are not loading show the empty view with
 * a reload action. It also hosts the show and episode preview dialogs used on extended windows.
 */
@Composable
private fun ExploreView(
    modifier: Modifier,
    listState: LazyListState,
    widgetsState: DataState<List<WidgetViewModel>>,
    streamState: DataState<VideoPlaybackStream>,
    player: LocalStreamPlayer,
    tab: ExploreTab,
    onToggleBottomBar: (Boolean) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onCategoryShowsClicked: (id: Long, fromArchive: Boolean, fromTab: String) -> Unit,
    onCategoryWebViewClicked: (url: String) -> Unit,
    onReloadClicked: () -> Unit,
    onShowEntityClicked: (id: Long) -> Unit,
    onVideoEntityClicked: (id: Long) -> Unit,
    onFavoriteClicked: (show: ShowItemViewModel) -> Unit,
    onChannelClicked: (slug: String) -> Unit,
    onPlayVideoClicked: (videoGUID: String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
) {
    // Read from composition locals on each recomposition; isExtendedWindow decides whether
    // previews are shown in place or delegated.
    val analyticsService = LocalAnalyticsService.current
    val context = LocalContext.current
    val isExtendedWindow = LocalExtendedWindowSize.current
    // Computed once here and passed to every shows widget, so cards in all rows share the same
    // width for 16dp horizontal padding and 8dp spacing.
    val cardWidth = rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8)
    // Show preview state
    val displayShowPreviewDialog = remember { mutableStateOf<String?>(null) }
    // Episode preview state
    val displayEpisodePreviewDialog = remember { mutableStateOf<String?>(null) }
    // Fields
    val analyticsTag = remember { mutableStateOf("") }
    // Re-resolves the analytics tag whenever the tab changes, so show-click events logged below
    // carry the tag of the tab currently on screen.
    LaunchedEffect(key1 = tab) {
        analyticsTag.value = getAnalyticsTag(context, tab)
    }

    // Requires a non-empty list; a successful but empty result skips the list and is handled by
    // the later branches.
    if (widgetsState.isSuccess && widgetsState.success.isNotEmpty()) {
        val widgets = widgetsState.success
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.bg_main)),
            state = listState
        ) {
            // Each widget picks its composable by runtime type; any other WidgetViewModel subtype
            // renders nothing.
            items(widgets) { widget ->
                when (widget) {
                    is HighlightedShowWidgetViewModel -> ExploreHighlight(
                        modifier = Modifier.fillMaxWidth(),
                        trailerUrl = widget.trailerUrl,
                        model = widget,
                        onPlayClicked = { onShowDetailsClicked(widget.slug) },
                        streamState = streamState,
                        player = player,
                        trailerEndpoint = widget.trailerEndpoint
                    )
                    is ExpandShowsWidgetViewModel -> ExploreShowsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        headerModifier = Modifier.fillMaxWidth(),
                        contentModifier = Modifier.fillMaxWidth(),
                        cardWidth = cardWidth,
                        title = widget.name,
                        widget = widget,
                        onShowClicked = { slug, _ ->
                            onShowDetailsClicked(slug)
                            analyticsService.logEvent("Explore" + analyticsTag.value + "_" + slug)
                        },
                        onPreviewClicked = { slug, _ ->
                            displayShowPreview(
                                isExtendedWindow,
                                onDisplayShowPreview,
                                displayShowPreviewDialog,
                                slug
                            )
                        },
                        onHeaderClick = {
                            widget.entity?.let { entity ->
                                goToSectionDetails(
                                    onVideoEntityClicked,
                                    onShowEntityClicked,
                                    onCategoryShowsClicked,
                                    widget.name,
                                    entity
                                )
                            }
                        }
                    )
                    is ExpandChannelShowsWidgetViewModel -> ExploreChannelShowsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        headerModifier = Modifier.fillMaxWidth(),
                        contentModifier = Modifier.fillMaxWidth(),
                        cardWidth = cardWidth,
                        widget = widget,
                        onShowClicked = { slug, _ ->
                            onShowDetailsClicked(slug)
                            analyticsService.logEvent("Explore" + analyticsTag.value + "_" + slug)
                        },
                        onPreviewClicked = { slug, _ ->
                            displayShowPreview(
                                isExtendedWindow,
                                onDisplayShowPreview,
                                displayShowPreviewDialog,
                                slug
                            )
                        },
                        onHeaderClick = { onChannelClicked(widget.channelSlug) }
                    )
                    else -> Unit
                }
            }
        }
    } else if (widgetsState.anyLoadingOrUninitialized()) {
        // Reached only when the list branch failed and the state reports loading or uninitialized.
        ExploreLoader(modifier)
    } else if (!widgetsState.isUninitializedOrLoading()) {
        // Shown for the remaining states that are not loading, with a button that calls the
        // model's reload.
        ExploreEmptyView(onReloadClicked)
    }

    // Show/Episode preview dialog
    if (isExtendedWindow) {
        // Show preview
        if (!displayShowPreviewDialog.value.isNullOrEmpty()) {
            // The value was just checked to be non-null and non-empty, so toString returns the
            // slug itself.
            val slug = displayShowPreviewDialog.value.toString()
            // Dismissing from outside restores the bottom bar and clears the slug, while the close
            // button only clears it. Clearing the slug to null removes the dialog on the next
            // recomposition. Card clicks route through onPlayVideoClicked, which ExploreScreen
            // gates on login.
            ShowPreviewDialog(
                slug = slug,
                onDismissRequest = {
                    onToggleBottomBar(true)
                    displayShowPreviewDialog.value = null
                },
                onShareShowClicked = { sSlug, sTitle -> sSlug.shareShow(context, sTitle) },
                onShowClicked = { slugShow ->
                    onShowDetailsClicked(slugShow)
                    analyticsService.logEvent("Explore" + analyticsTag.value + "_" + slugShow)
                },
                onFavoriteClicked = onFavoriteClicked,
                onClosePreviewClicked = { displayShowPreviewDialog.value = null },
                onCardClicked = { sSlug -> onPlayVideoClicked(sSlug) }
            )
        }
        // Episode preview
        if (!displayEpisodePreviewDialog.value.isNullOrEmpty()) {
            // Same pattern as the show preview, driven by its own state so both dialogs can be
            // open independently.
            val slug = displayEpisodePreviewDialog.value.toString()
            EpisodePreviewDialog(
                slug = slug,
                onDismissRequest = {
                    onToggleBottomBar(true)
                    displayEpisodePreviewDialog.value = null
                },
                onShareVideoClicked = { extras -> context.share(extras) },
                onShowClicked = { slugShow ->
                    onShowDetailsClicked(slugShow)
                    analyticsService.logEvent("Explore" + analyticsTag.value + "_" + slugShow)
                },
                onCardClicked = { sSlug -> onPlayVideoClicked(sSlug) },
                onClosePreviewClicked = { displayEpisodePreviewDialog.value = null },
            )
        }
    }
}

/**
 * The receiver string is the show slug. It is appended to a fixed site address, and the shared
 * text is the title, a newline, then that link.
 */
private fun String.shareShow(context: Context, sTitle: String) {
    val sLink = "https://video-portal.example/$this"
    val extraText = sTitle + "\n" + sLink
    context.share(extraText)
}

/**
 * On extended windows the slug is written into the local dialog state, which makes ExploreView
 * show ShowPreviewDialog; on other windows the slug is passed to the caller's callback and local
 * state is untouched.
 */
private fun displayShowPreview(
    isExtendedWindow: Boolean,
    displayShowPreview: (String) -> Unit,
    showPreviewState: MutableState<String?>,
    sShowSlug: String
) {
    if (isExtendedWindow) {
        showPreviewState.value = sShowSlug
    } else {
        displayShowPreview(sShowSlug)
    }
}

/**
 * Same routing as displayShowPreview, but for episode slugs and the episode dialog state.
 */
private fun displayEpisodePreview(
    isExtendedWindow: Boolean,
    displayEpisodePreview: (String) -> Unit,
    episodePreviewState: MutableState<String?>,
    sVideoSlug: String
) {
    if (isExtendedWindow) {
        episodePreviewState.value = sVideoSlug
    } else {
        displayEpisodePreview(sVideoSlug)
    }
}

/**
 * Dispatches a section header click by entity type. A null id does nothing. CHANNEL and CATEGORY
 * share one callback with the boolean set to true and false respectively, and the widget title is
 * passed as the third argument.
 */
private fun goToSectionDetails(
    onVideoClicked: (id: Long) -> Unit,
    onShowClicked: (id: Long) -> Unit,
    onChannelOrCategoryClicked: (id: Long, fromChannel: Boolean, title: String) -> Unit,
    title: String,
    entity: WidgetEntity,
) {
    entity.id?.let { id ->
        when (entity.type) {
            WidgetEntityType.VIDEO -> onVideoClicked(id)
            WidgetEntityType.SHOW -> onShowClicked(id)
            WidgetEntityType.CHANNEL -> onChannelOrCategoryClicked(id, true, title)
            WidgetEntityType.CATEGORY -> onChannelOrCategoryClicked(id, false, title)
        }
    }
}

/**
 * Full-screen placeholder with a message and reload button. The top image, the middle column and
 * the bottom image each have weight 1, so each takes a third of the height.
 */
@Composable
private fun ExploreEmptyView(
    onReloadClicked: () -> Unit,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // Horizontal inset for the text block: 200dp per side on extended portrait windows, 334dp on
    // extended landscape, and 32dp on other windows.
    val padding = if (extendedWindowSize) {
        val horizontalPadding = if (orientation == Configuration.ORIENTATION_PORTRAIT) 200.dp else 334.dp
        Modifier.padding(start = horizontalPadding, end = horizontalPadding)
    } else {
        Modifier.padding(start = 32.dp, end = 32.dp)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // FillBounds stretches the image to its third of the screen, ignoring its aspect ratio.
        Image(
            painter = painterResource(R.drawable.ph_explore_empty_state_top),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 48.dp)
                .weight(1F),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = padding
                .fillMaxWidth()
                .weight(1F),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.explore_empty_title),
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )
            Text(
                modifier = Modifier.padding(top = 18.dp),
                text = stringResource(R.string.explore_empty_message),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 36.dp),
                text = stringResource(R.string.explore_empty_action),
                onClick = onReloadClicked
            )
        }
        Image(
            painter = painterResource(R.drawable.ph_explore_empty_state_bottom),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 48.dp)
                .weight(1F),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * Hero banner for a highlighted show. It plays the trailer when a trailer URL exists and the
 * stream has loaded; otherwise it shows an artwork image. A logo and an action button are overlaid
 * at the bottom. Image choice, aspect ratio and placeholder all depend on window size and
 * orientation.
 */
@Composable
private fun ExploreHighlight(
    modifier: Modifier,
    trailerUrl: String?,
    model: HighlightedShowWidgetViewModel,
    onPlayClicked: () -> Unit,
    streamState: DataState<VideoPlaybackStream>,
    player: LocalStreamPlayer,
    trailerEndpoint: String?,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation

    // Fields
    val sImageUrl = if (extendedWindowSize) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            model.landscapeImage
        } else {
            model.portraitImage
        }
    } else {
        model.squareImage
    }
    // Remembered per window-size and orientation pair, so it recomputes on rotation. At 21:9 a
    // 1260dp-wide banner is 540dp tall; at 16:9 a 1280dp one is 720dp; otherwise the height equals
    // the width.
    val imageRatio = remember(extendedWindowSize, orientation) {
        if (extendedWindowSize) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                21F / 9F
            } else {
                16F / 9F
            }
        } else {
            1F
        }
    }
    // Placeholder drawable matching the same three layouts, so the loading image has the same
    // shape as the final artwork.
    val placeholder = remember(extendedWindowSize, orientation) {
        if (extendedWindowSize) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R.drawable.ph_hero_wide_landscape
            } else {
                R.drawable.ph_hero_wide_portrait
            }
        } else {
            R.drawable.ph_hero_square
        }
    }

    // Component
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Both conditions must hold. An empty trailer URL, or a stream that has not loaded
        // successfully, falls back to the static image, so the banner never shows an empty player.
        if (!trailerUrl.isNullOrEmpty() && streamState.isSuccess) {
            // Player
            BannerPlayerView(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(imageRatio)
                    .withGradient(trailerGradient),
                streamState = streamState,
                previewPlayer = player,
                trailerEndpoint = trailerEndpoint
            )
        } else {
            // Image
            val modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(imageRatio)
                .withGradient(highlightGradient)
            // Coil shows the placeholder while the image loads and the fallback when the URL is
            // null.
            val imagePainter = rememberAsyncImagePainter(
                model = sImageUrl,
                placeholder = painterResource(placeholder),
                fallback = painterResource(placeholder)
            )
            Image(
                modifier = modifier,
                painter = imagePainter,
                contentDescription = stringResource(R.string.contentDescription),
                contentScale = ContentScale.Crop
            )
        }
        // Logo and button
        Column(
            modifier = Modifier
                .matchParentSize()
                .align(alignment = Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Without a placeholder, the logo area stays empty while loading; the app logo is used
            // only as the fallback when model.logo is null.
            val logoPainter = rememberAsyncImagePainter(
                model = model.logo,
                fallback = painterResource(R.drawable.ic_logo_app)
            )
            // Logo height is capped at 20% of the banner because the overlay column matches the
            // banner's size, and it has 80dp side insets.
            Image(
                modifier = Modifier
                    .fillMaxHeight(0.2F)
                    .padding(start = 80.dp, end = 80.dp, bottom = 12.dp)
                    .fillMaxSize()
                    .align(Alignment.CenterHorizontally)
                    .background(colorResource(R.color.transparent)),
                painter = logoPainter,
                contentDescription = stringResource(R.string.contentDescription),
                contentScale = ContentScale.Fit
            )
            // An empty actionText from the widget is replaced by the default button label.
            val title = model.actionText.ifEmpty {
                stringResource(R.string.dashboard_highlighted_widget_action)
            }

            SecondaryIconButton(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 90.dp, end = 90.dp, bottom = 20.dp),
                text = title,
                icon = R.drawable.ic_logo_app,
                fontWeight = FontWeight.Bold,
                backgroundRes = R.color.bg_primary_btn,
                onClick = onPlayClicked
            )
        }
    }
}

/**
 * Section with a chevron header and one row of show cards. The header click is delegated to the
 * caller, and the row shows at most MAX_SHOWS_DISPLAYED shows using the ExclusiveShows widget
 * layout.
 */
@Composable
private fun ExploreShowsWidget(
    context: Context,
    modifier: Modifier,
    headerModifier: Modifier,
    contentModifier: Modifier,
    cardWidth: Dp,
    title: String,
    widget: ExpandShowsWidgetViewModel,
    onShowClicked: (String, String) -> Unit = { _, _ -> },
    onPreviewClicked: (String, String) -> Unit = { _, _ -> },
    onHeaderClick: () -> Unit,
) {
    val shows = widget.shows
    Column(modifier = modifier) {
        EndIconHeader(
            headerModifier,
            title,
            widget.actionText,
            R.drawable.ic_explore_chevron_right,
            onHeaderClick
        )
        ShowsWidget(
            context = context,
            modifier = contentModifier,
            cardWidth = cardWidth,
            widgetType = WidgetType.ExclusiveShows,
            shows = shows.take(MAX_SHOWS_DISPLAYED),
            onShowClicked = onShowClicked,
            onPreviewClicked = onPreviewClicked
        )
    }
}

/**
 * Channel variant of the shows section. Its ExtendedHeader also shows the channel logo and name,
 * and the card row has the same six-show cap and layout as ExploreShowsWidget.
 */
@Composable
private fun ExploreChannelShowsWidget(
    context: Context,
    modifier: Modifier,
    headerModifier: Modifier,
    contentModifier: Modifier,
    cardWidth: Dp,
    widget: ExpandChannelShowsWidgetViewModel,
    onShowClicked: (String, String) -> Unit = { _, _ -> },
    onPreviewClicked: (String, String) -> Unit = { _, _ -> },
    onHeaderClick: () -> Unit,
) {
    val shows = widget.shows
    Column(modifier = modifier) {
        ExtendedHeader(
            context,
            headerModifier,
            widget.name,
            widget.channelLogo,
            widget.channelName,
            widget.actionText,
            R.drawable.ic_explore_chevron_right,
            onHeaderClick
        )
        ShowsWidget(
            context = context,
            modifier = contentModifier,
            cardWidth = cardWidth,
            widgetType = WidgetType.ExclusiveShows,
            shows = shows.take(MAX_SHOWS_DISPLAYED),
            onShowClicked = onShowClicked,
            onPreviewClicked = onPreviewClicked
        )
    }
}

/**
 * Resolves the analytics suffix for a tab through app resources. ALL uses a dedicated analytics
 * string, while the other three reuse their visible tab labels, so those tags follow the resolved
 * label text.
 */
fun getAnalyticsTag(context: Context, tab: ExploreTab): String = context.resources.getString(
    when (tab) {
        ExploreTab.ALL -> R.string.explore_first_tab_analytics
        ExploreTab.SHOWS -> R.string.explore_second_tab
        ExploreTab.SERIES -> R.string.explore_third_tab
        ExploreTab.MOVIES -> R.string.explore_forth_tab
    }
)
