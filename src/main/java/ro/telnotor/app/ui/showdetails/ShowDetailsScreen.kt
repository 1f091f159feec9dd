/*
 * Draws a show's detail page from the flows and state of ShowDetailsViewModel: a top bar, then a
 * loader or a paginated grid of the show's content, and an error dialog when a favorite update
 * fails. ShowDetailsScreen starts the first load and owns the page counter and the selected season
 * id. It passes callbacks into ShowDetailsListing, which resets the page to 1 when a filter
 * changes, advances it through PaginationEffect, and sends favorite and play actions to the auth
 * screen for guests or users without a subscription. ShowDetailsListing builds the grid with
 * showDetailsListingContent. It opens the season and period pickers, and the show and episode
 * previews, as dialogs on extended window sizes and as bottom sheets or caller navigation
 * elsewhere. The small helpers at the end close sheets after a choice, switch tabs, draw the tab
 * and filter rows, and estimate content height from fixed item heights.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.views.ShowDetailsLoader
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import kotlinx.coroutines.CoroutineScope
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.preview.EpisodePreviewDialog
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.utils.PaginationEffect
import ro.telnotor.common.utils.share
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.utils.wrapWidth
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import java.util.Locale
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import ro.telnotor.app.ui.theme.redHatDisplay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.min
import ro.telnotor.app.ui.preview.EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE
import ro.telnotor.app.ui.preview.EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT
import ro.telnotor.app.ui.preview.PreviewDialog
import ro.telnotor.app.ui.views.Border
import ro.telnotor.app.ui.views.customBorder
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.items
import kotlin.math.ceil
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.GridCells
import ro.telnotor.app.ui.utils.shareShow
import androidx.compose.ui.unit.times

/**
 * Fixed item heights used by calculateContentHeight below to estimate content height in dp; if the
 * item layouts change without these values, the estimate drifts.
 */
val EPISODE_ITEM_HEIGHT = 80.dp
val EPISODE_ITEM_HEIGHT_EXTENDED = 140.dp
val RECOMMENDATION_ITEM_HEIGHT = 148.dp

@Composable
fun ShowDetailsScreen(
    model: ShowDetailsViewModel = hiltViewModel(),
    slug: String,
    onBackClick: () -> Unit,
    navigateToAuth: () -> Unit,
    navToContactUs: () -> Unit,
    onPlayVideoClicked: (id: String) -> Unit,
    onContinueWatchingClicked: (id: String) -> Unit,
    onDisplayShowPreview: (slug: String) -> Unit,
    onDisplayEpisodePreview: (id: String) -> Unit
) {
    // Each flow is collected as Compose state, so a new emission from the view model recomposes
    // the parts of this screen that read it.
    val analyticsService = LocalAnalyticsService.current
    val showDetails by model.showDetailsFlow.collectAsState()
    val updateFavorites by model.updateFavoritesFlow.collectAsState()
    val videos by model.videosFlow.collectAsState()
    // The remembered filtersDetails object is read through its delegate, so the same filters
    // instance is kept across recompositions while its value stays observable.
    val filtersState by remember { model.filtersDetails }
    val streamState by model.streamState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    // Page counter for the episode list, starting at 1; season and filter changes set it back to
    // 1, and onLoadNext raises it before asking the model for that page.
    var pageNumber by remember { mutableStateOf(1) }
    val totalPages by remember { model.totalPages }
    // derivedStateOf makes the screen recompose only when this flag flips, not on every scroll
    // offset; the title appears once the first grid item has scrolled off.
    val isScrolled by remember {
        derivedStateOf { gridState.firstVisibleItemIndex >= 1 }
    }
    // Saved across configuration changes; it stays null until details load, and while it is null
    // the filter change and reset callbacks request nothing.
    var seasonId by rememberSaveable { mutableStateOf<Long?>(null) }

    // The constant key makes this run once when the screen enters composition, loading the show by
    // slug at the current page, which is 1 at that point.
    LaunchedEffect(key1 = null) {
        model.loadShowDetails(slug, pageNumber)
    }


    // The test tag lets UI tests find the screen; the status bar padding keeps the top bar below
    // the system bar.
    Column(
        modifier = Modifier
            .testTag("show_details_screen")
            .statusBarsPadding()
            .background(
                colorResource(id = R.color.bg_main)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The title stays empty until details load, and it is faded in by isScrolled rather than
        // added to the layout.
        ShowDetailsTopBar(
            modifier = Modifier.fillMaxWidth(),
            onBackClick,
            onShareClick = { onShareClick(context, analyticsService, showDetails) },
            if (showDetails.isSuccess) showDetails.getSuccess<ShowDetailsItemViewModel>().name else "",
            isTitleVisible = isScrolled
        )

        // The when has no else branch, so any state of showDetails other than loading,
        // uninitialized or success leaves only the top bar on screen.
        when {
            anyLoadingOrUninitialized(showDetails) -> {
                ShowDetailsLoader(
                    Modifier.fillMaxSize().background(
                        colorResource(id = R.color.bg_main)
                    )
                )
            }

            showDetails.isSuccess -> {
                val success = showDetails.getSuccess<ShowDetailsItemViewModel>()
                // Copied from the loaded show on every recomposition of this branch, so the
                // selected season of the show model takes over from any value set earlier in
                // onSeasonChange.
                seasonId = success.selectedSeason

                // Keyed on Unit, so the screen name with the show name is logged once each time
                // the success branch enters composition, not on every recomposition.
                LaunchedEffect(key1 = Unit) {
                    analyticsService.logScreen("ShowPage_${success.name}")
                }

                Box(modifier = Modifier.fillMaxSize()) {
                    ShowDetailsListing(
                        context = context,
                        modifier = Modifier.fillMaxSize(),
                        gridState = gridState,
                        success,
                        videos,
                        onItemClick = { id ->
                            analyticsService.logEvent(success.name)
                            scope.launch {
                                // Waits 300 ms before acting; for guests the grid first animates
                                // back to the top and only then does navigation to auth start,
                                // since the scroll suspends until it finishes.
                                delay(300)
                                // Only logged-in users can change favorites; the id is passed
                                // through to the model unchanged.
                                if (model.loggedIn)
                                    model.updateFavorites(id)
                                else {
                                    gridState.animateScrollToItem(index = 0)
                                    navigateToAuth()
                                }
                            }
                        },
                        onSeasonClick = { season ->
                            analyticsService.logEvent(success.name)
                            success.selectSeason(season)
                        },
                        onSeasonChange = { season ->
                            seasonId = season
                            pageNumber = 1
                            model.filterVideos(season,
                                pageNumber,
                                filtersState.selectedYear,
                                filtersState.selectedMonth
                            )
                        },
                        onFilterChange = { year, month ->
                            pageNumber = 1
                            seasonId?.let {
                                // The period filter uses the stored season; page 1 is requested
                                // because the filtered list starts over.
                                model.filterVideos(it.toLong(), pageNumber, year, month)
                            }
                        },
                        onFilterReset = {
                            pageNumber = 1
                            seasonId?.let {
                                // The filters are cleared before the model call, so selectedYear
                                // and selectedMonth are read after the reset and the reload uses
                                // the cleared period.
                                filtersState.removeFilters()
                                model.filterVideos(
                                    it.toLong(),
                                    pageNumber,
                                    filtersState.selectedYear,
                                    filtersState.selectedMonth
                                )
                            }
                        },
                        onRatingChange = { show, rating ->
                            onRatingChanged(model, scope, navigateToAuth, gridState, show, rating)
                        },
                        onShowSelected = { showSlug ->
                            pageNumber = 1
                            onShowSelected(scope, model, gridState, mutableStateOf(pageNumber), showSlug)
                        },
                        filtersItem = filtersState,
                        onPlayClick = { id ->
                            scope.launch {
                                delay(300)
                                // Playing requires an active subscription; without one the user
                                // takes the same scroll-to-top and auth route as a guest who taps
                                // favorite.
                                if (model.hasActiveSubscription)
                                    onPlayVideoClicked(id)
                                else {
                                    gridState.animateScrollToItem(index = 0)
                                    navigateToAuth()
                                }
                            }
                        },
                        onDisplayShowPreview = onDisplayShowPreview,
                        onDisplayEpisodePreview = onDisplayEpisodePreview,
                        streamState = streamState,
                        previewPlayer = model.previewPlayer,
                        hasActiveSubscription = model.hasActiveSubscription,
                        page = pageNumber,
                        totalPages = totalPages,
                        onLoadNext = {
                            pageNumber++
                            model.loadNextPage(pageNumber)
                        },
                        hasContinueWatching = model.continueWatchingVideo != null,
                        onContinueWatching = {
                            model.continueWatchingVideo?.let { video -> onContinueWatchingClicked(video.guid) }
                        }
                    )
                }
            }
        }

    }
    // Shown while the last favorite update has failed; both buttons reset the flow, which removes
    // the dialog, and contact also navigates away.
    if (updateFavorites.isFailed) {
        GeneralServerErrorDialog(
            onDismiss = {
                model.updateFavoritesFlow.reset()
            },
            onContactUs = {
                model.updateFavoritesFlow.reset()
                navToContactUs()
            })
    }
}

// Keeps the remembered sheet and selection state, starts pagination, and then either
// shows the season and period dialogs or the modal sheets, depending on the extended
// window size.
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
private fun ShowDetailsListing(
    context: Context,
    modifier: Modifier,
    gridState: LazyGridState,
    model: ShowDetailsItemViewModel,
    videoState: DataState<List<VideoItemViewModel>>,
    onItemClick: (Any) -> Unit,
    onSeasonClick: (Long) -> Unit,
    onSeasonChange: (Long) -> Unit,
    onFilterChange: (YearItemViewModel, MonthItemViewModel) -> Unit,
    onFilterReset: () -> Unit,
    onRatingChange: (ShowDetailsItemViewModel, Int) -> Unit,
    onShowSelected: (String) -> Unit,
    filtersItem: FiltersItemViewModel,
    onPlayClick: (String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
    streamState: DataState<VideoPlaybackStream>,
    previewPlayer: LocalStreamPlayer,
    hasActiveSubscription: Boolean,
    page: Int,
    totalPages: Int,
    onLoadNext: () -> Unit,
    hasContinueWatching: Boolean,
    onContinueWatching: () -> Unit,
) {
    val analytics = LocalAnalyticsService.current
    val scope = rememberCoroutineScope()
    // Saved across configuration changes and seeded from the tab of the show model; tabSelected
    // updates both the model and this state.
    val tab = rememberSaveable { mutableStateOf(model.selectedTab) }
    // Shared by the season dialog or sheet, so both keep the same scroll position.
    val listState = rememberLazyListState()

    // sheetState drives the season sheet; skipHalfExpanded makes showing it go straight to full
    // height, and confirmValueChange accepts every state change.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { true },
        skipHalfExpanded = true,
    )
    // sheetState2 drives the period sheet, with the same settings as the season sheet.
    val sheetState2 = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { true },
        skipHalfExpanded = true,
    )

    // On wide screens these flags alone decide whether the dialogs below are shown.
    val seasonSelectVisible = remember { mutableStateOf(false) }
    val periodSelectVisible = remember { mutableStateOf(false) }

    // Slug and guid of the show or episode preview opened in place on extended window sizes; null
    // or empty hides the matching dialog.
    val show = remember { mutableStateOf<String?>(null) }
    val episode = remember { mutableStateOf<String?>(null) }

    val isWideScreen = LocalExtendedWindowSize.current
    // Four columns in landscape and three in portrait; the same count is passed as spanCount so
    // the content can size items that span the row.
    val cols = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 3
    // Screen height in dp, passed as a Float through value to the content builder.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    // PaginationEffect watches the grid with the current page and total pages from the screen and
    // calls onLoadNext, which raises the page counter and requests that page.
    PaginationEffect(gridState, page, totalPages, { onLoadNext() }, 6)

    // Providing null as the overscroll configuration turns off the overscroll effect for the grid.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(cols),
            modifier = modifier,
            state = gridState,
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The filter clicks either flip a dialog flag on extended window sizes or launch a
            // coroutine that shows the matching bottom sheet, since showing a sheet suspends.
            showDetailsListingContent(
                model = model,
                episodes = videoState,
                isExtended = isWideScreen,
                availableHeight = screenHeight.value,
                spanCount = cols,
                streamState = streamState,
                player = previewPlayer,
                hasActiveSubscription = hasActiveSubscription,
                hasContinueWatching = hasContinueWatching,
                onContinueWatching = onContinueWatching,
                onFavoriteClick = onItemClick,
                onRatingChange = onRatingChange,
                scope = scope,
                gridState = gridState,
                tabState = tab,
                filters = filtersItem,
                onSeasonFilterClick = {
                    if (isWideScreen) seasonSelectVisible.value = true else scope.launch { showSeasonSelectSheet(sheetState) }
                },
                onPeriodFilterClick = {
                    if (isWideScreen) periodSelectVisible.value = true else scope.launch { sheetState2.show() }
                },
                onVideoClick = onPlayClick,
                onVideoLongClick = { displayVideoPreview(isWideScreen, onDisplayEpisodePreview, episode, it) },
                onFiltersReset = onFilterReset,
                onRecommendationClick = { slug, _ ->
                    recommendationSelected({ displayShowPreview(isWideScreen, onDisplayShowPreview, show, it) }, analytics, model, slug)
                },
            )
        }
    }

    // A season picked in the dialog or sheet marks it on the show and reloads its videos.
    val onSeasonSelected: (Long) -> Unit = {
        onSeasonClick(it)
        onSeasonChange(it)
    }

    // On extended window sizes each dialog is composed only while its flag or preview state is
    // set; elsewhere the sheets are always composed and open through their sheet states.
    if (isWideScreen) {
        if (seasonSelectVisible.value) {
            SeasonSelectDialog(
                listState = listState,
                onDismiss = { seasonSelectVisible.value = false },
                onSeasonSelected = {
                    onSeasonSelected(it)
                    seasonSelectVisible.value = false
                },
                model = model,
            )
        }

        if (periodSelectVisible.value) {
            PeriodSelectDialog(
                filtersDetails = filtersItem,
                onPeriodSelected = { year, month ->
                    onFilterChange(year, month)
                    periodSelectVisible.value = false
                },
                onFiltersRemoved = {
                    onFilterReset()
                    periodSelectVisible.value = false
                },
                onDismiss = { periodSelectVisible.value = false },
            )
        }

        // isNullOrEmpty treats an empty slug the same as no preview; once past that check,
        // toString returns the stored slug.
        if (!show.value.isNullOrEmpty()) {
            ShowPreviewDialog(
                slug = show.value.toString(),
                onCloseClicked = { show.value = null },
                onShareClicked = { slug, name -> context.shareShow(slug, name) },
                onShowDetailsClicked = { slug ->
                    show.value = null
                    onShowSelected(slug)
                },
                onFavoriteClicked = onItemClick,
                onDismiss = { show.value = null },
                onVideoClicked = onPlayClick,
            )
        }

        if (!episode.value.isNullOrEmpty()) {
            EpisodePreviewDialog(
                videoGuid = episode.value.toString(),
                showDetailsAction = false,
                onCloseClicked = { episode.value = null },
                onShareClicked = { extras -> context.share(extras) },
                onWatchClicked = onPlayClick,
                onDismiss = { episode.value = null },
            )
        }
    } else {
        // Choosing a season here marks it, reloads the videos, and then hides the sheet in a
        // coroutine.
        SeasonSelectModal(
            modifier = Modifier.wrapContentSize(),
            sheetState = sheetState,
            listState = listState,
            onSeasonSelected = { seasonSheetSelected(onSeasonSelected, scope, sheetState, it) },
            model = model,
        )

        // Choosing a period applies it and hides the sheet; removing filters hides the sheet first
        // and resets afterwards.
        PeriodSelectModal(
            modifier = Modifier.wrapContentSize(),
            state = sheetState2,
            model = filtersItem,
            onPeriodSelected = { year, month -> periodSheetSelected(onFilterChange, scope, sheetState2, year, month) },
            onFiltersRemoved = { periodSheetDismissed(scope, sheetState2, onFilterReset) },
        )
    }
}

// Tablets open the preview in place, other devices hand the slug to the caller.
private fun displayShowPreview(isExtended: Boolean, onDisplayShowPreview: (String) -> Unit, previewSlug: MutableState<String?>, slug: String) {
    if (isExtended) previewSlug.value = slug else onDisplayShowPreview(slug)
}

/**
 * Opens the episode preview in place on extended window sizes and otherwise hands the guid to the
 * caller, as displayShowPreview does for shows.
 */
private fun displayVideoPreview(isExtended: Boolean, onDisplayEpisodePreview: (String) -> Unit, previewGuid: MutableState<String?>, guid: String) {
    if (isExtended) previewGuid.value = guid else onDisplayEpisodePreview(guid)
}


/**
 * hide suspends until the sheet is closed, so the period reset only runs once the sheet has gone.
 */
private fun periodSheetDismissed(
    scope: CoroutineScope,
    sheetState2: ModalBottomSheetState,
    onPeriodReset: () -> Unit,
) {
    scope.launch {
        sheetState2.hide()
        onPeriodReset()
    }
}

/**
 * The chosen period is applied at once, and hiding the sheet is launched afterwards without
 * waiting for it.
 */
private fun periodSheetSelected(
    onPeriodSelected: (YearItemViewModel, MonthItemViewModel) -> Unit,
    scope: CoroutineScope,
    sheetState2: ModalBottomSheetState,
    year: YearItemViewModel,
    month: MonthItemViewModel,
) {
    onPeriodSelected(year, month)

    scope.launch {
        sheetState2.hide()
    }
}

/**
 * The season is applied at once, before the sheet starts to hide, the same order
 * periodSheetSelected uses.
 */
private fun seasonSheetSelected(
    onSeasonSelected: (Long) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    it: Long,
) {
    onSeasonSelected(it)
    scope.launch {
        sheetState.hide()
    }
}

/**
 * The scroll to the first item is only launched, so the model and the local tab state change right
 * away, without waiting for the scroll to finish.
 */
internal fun tabSelected(
    scope: CoroutineScope,
    model: ShowDetailsItemViewModel,
    state: LazyGridState,
    selectedTab: MutableState<ShowDetailsTab>,
    tab: ShowDetailsTab
) {
    scope.launch {
        state.scrollToItem(0)
    }
    model.selectTab(tab)
    selectedTab.value = tab
}

/**
 * The onVideoClick argument receives the recommendation slug, and the event is logged with the
 * name of the current show, after the click is handled.
 */
private fun recommendationSelected(
    onVideoClick: (slug: String) -> Unit,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    videoGuid: String
) {
    onVideoClick(videoGuid)
    analytics.logEvent("ShowPage_${model.name}_Recomandari")
}

/**
 * Stacks a small normal-weight label above a bold value, 8 dp apart.
 */
@Composable
internal fun ShowDetailsRestrictionsSection(
    label: String,
    value: String
) {
    Column {
        Text(
            text = label,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.sp
        )
        Text(
            text = value,
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 18.sp
        )
    }
}

/**
 * A transparent bar with no elevation; the back and share buttons sit at the ends, and the
 * weighted title fills the space between them.
 */
@Composable
private fun ShowDetailsTopBar(
    modifier: Modifier,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    title: String,
    isTitleVisible: Boolean
) {
    TopAppBar(
        modifier = modifier.fillMaxWidth(),
        backgroundColor = colorResource(R.color.transparent),
        elevation = 0.dp
    ) {
        IconButton(onClick = { onBackClick() }) {
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
        }
        // The title is kept in the layout and only faded in, so the action buttons don't move
        Text(
            text = title,
            modifier = Modifier
                .alpha(if (isTitleVisible) 1f else 0f)
                .weight(1f)
                .padding(start = 24.dp),
            color = colorResource(R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        IconButton(onClick = { onShareClick() }) {
            Icon(imageVector = Icons.Filled.Share, contentDescription = null, tint = Color.White)
        }
    }
}

// This file holds part of the show details screen. It contains the tab row,
// with its click handler and tab labels, and the filters row, which draws the
// season and period selectors.

@Composable
fun ShowDetailsTabs(
    showDetailsItemViewModel: ShowDetailsItemViewModel,
    onSelectTab: (ShowDetailsTab) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(start = 8.dp, end = 16.dp)
            .fillMaxWidth()
            .height(48.dp)
    ) {
        // The index is local, starts at 0 and is not saved, so it can differ from the tab of the
        // model after recreation; the click sets it first, so the lookup that follows returns the
        // tapped tab.
        var selectedTabIndex by remember { mutableStateOf(0) }

        showDetailsItemViewModel.tabs.forEachIndexed { index: Int, tab: ShowDetailsTab ->

            Column(
                modifier = Modifier
                    .height(36.dp)
                    .padding(top = 12.dp)
                    .wrapContentHeight()
                    .selectable(
                        enabled = true,
                        selected = selectedTabIndex == index,
                        onClick = {
                            selectedTabIndex = index
                            onSelectTab(showDetailsItemViewModel.tabs[selectedTabIndex])
                        },
                        role = Role.Tab,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val modifier = Modifier.padding(bottom = 6.dp)

                // The when covers every ShowDetailsTab value, so adding a value without a label
                // here fails to compile.
                val text = when (tab) {
                    ShowDetailsTab.EPISODES -> stringResource(ro.telnotor.app.R.string.show_details_first_tab)
                    ShowDetailsTab.EXCLUSIVE -> stringResource(ro.telnotor.app.R.string.show_details_second_tab)
                    ShowDetailsTab.TRAILERS -> stringResource(ro.telnotor.app.R.string.show_details_third_tab)
                    ShowDetailsTab.RECOMMENDATIONS -> stringResource(ro.telnotor.app.R.string.show_details_forth_tab)
                    ShowDetailsTab.DETAILS -> stringResource(ro.telnotor.app.R.string.show_details_fifth_tab)
                }

                androidx.compose.material.Text(
                    text = text,
                    modifier = modifier,
                    color = colorResource(id = R.color.white),
                    fontFamily = FontFamily.redHatDisplay,
                    fontWeight = if (selectedTabIndex == index) FontWeight.Bold else FontWeight.SemiBold,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                )
                // The 2 dp underline row is always laid out, so selecting a tab doesn't change the
                // height of the tab row; only the selected tab draws the 80 dp bar.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 6.dp)
                        .fillMaxWidth()
                        .height(2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (selectedTabIndex == index) {
                        Box(
                            modifier = Modifier
                                .width(80.dp)
                                .height(2.dp)
                                .background(colorResource(id = R.color.white))
                        )
                    }

                }
            }

            // A 6 dp gap follows each tab, including the last.
            Spacer(modifier = Modifier.width(6.dp))
        }

    }
}

@Composable
internal fun ShowDetailsFilters(
    modifier: Modifier,
    showDetailsItemViewModel: ShowDetailsItemViewModel,
    filtersItemViewModel: FiltersItemViewModel,
    onClickFilterSeason: () -> Unit,
    onClickFilterPeriod: () -> Unit,
    episodes: List<VideoItemViewModel>
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The season pill appears only when the show has seasons, and the period pill uses this
        // flag to decide whether it needs its 12 dp start padding.
        val wrapContent = showDetailsItemViewModel.seasons.isNotEmpty()
        if (wrapContent) {
            // With episodes present, the season label gets an intrinsic width: Max on extended
            // window sizes or when the period pill is absent, and Min otherwise, so the label
            // wraps to fit beside the period pill, up to 2 lines.
            val columnModifier = if (episodes.isNotEmpty() == true) {
                Modifier
                    .width(if (LocalExtendedWindowSize.current || filtersItemViewModel.years.isEmpty()) IntrinsicSize.Max else IntrinsicSize.Min)
                    .wrapContentWidth(Alignment.Start)
            } else {
                Modifier
            }
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(colorResource(id = R.color.bg_show_details_filters))
                    .clickable(
                        onClick = onClickFilterSeason,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = showDetailsItemViewModel.selectedSeasonName(),
                    modifier = columnModifier
                        .padding(start = 16.dp, end = 16.dp)
                        .align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.white),
                    fontFamily = FontFamily.redHatDisplay,
                    fontSize = 14.sp,
                    maxLines = 2,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                )
                Image(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    painter = painterResource(R.drawable.ic_filters_chevron_down),
                    contentDescription = stringResource(R.string.contentDescription),
                )
            }
        }
        // The period pill appears only when there are years to pick from.
        if (filtersItemViewModel.years.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .padding(start = if (wrapContent) 12.dp else 0.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(colorResource(id = R.color.bg_show_details_filters))
                    .clickable(
                        onClick = onClickFilterPeriod,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = filtersItemViewModel.getSelectedPeriod(),
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.white),
                    fontFamily = FontFamily.redHatDisplay,
                    fontSize = 14.sp,
                    maxLines = 2,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                )
                Image(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    painter = painterResource(R.drawable.ic_filters_chevron_down),
                    contentDescription = stringResource(R.string.contentDescription),
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SeasonSelectModal(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    listState: LazyListState,
    onSeasonSelected: (Long) -> Unit,
    model: ShowDetailsItemViewModel,
) {
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // Only the sheet content matters here; the empty body means the layout covers nothing behind
    // the sheet.
    ModalBottomSheetLayout(
        sheetContent = { SeasonSelectContent(listState, model) { onSeasonSelected(it.id) } },
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = shape,
    ) {}
}

@Composable
private fun SeasonSelectDialog(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    onSeasonSelected: (Long) -> Unit,
    model: ShowDetailsItemViewModel,
    onDismiss: () -> Unit = {},
) {
    // Horizontal inset depends on orientation, using the same preview padding constants as
    // PeriodSelectDialog.
    PreviewDialog(
        modifier = modifier.padding(horizontal = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE else EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT),
        verticalArrangement = Arrangement.Center,
        backgroundColor = colorResource(R.color.bg_show_details_filters),
        content = { SeasonSelectContent(listState, model) { onSeasonSelected(it.id) } },
        onDismissRequest = onDismiss,
    )
}

@Suppress("LongMethod", "LongParameterList")
@Composable
@OptIn(ExperimentalMaterialApi::class)
private fun SeasonSelectContent(
    state: LazyListState,
    episodes: ShowDetailsItemViewModel,
    onSeasonSelected: (SeasonItemViewModel) -> Unit
) {
    // The list is capped at 380 dp, so long season lists scroll inside the sheet or dialog, and
    // the shared state keeps its scroll position.
    LazyColumn(
        modifier = Modifier
            .heightIn(max = 380.dp)
            .padding(top = 20.dp),
        state = state,
        contentPadding = PaddingValues(bottom = 40.dp)
    ) {
        // The rows come from seasonsFilter, not from seasons, which ShowDetailsFilters uses to
        // decide whether the season pill is shown.
        val seasons = episodes.seasonsFilter
        items(seasons) { season ->
            SeasonSelectItemContent(episodes, season, onSeasonSelected)
        }
    }
}

@Suppress("LongMethod")
@Composable
@ExperimentalMaterialApi
private fun PeriodSelectModal(
    modifier: Modifier,
    state: ModalBottomSheetState,
    model: FiltersItemViewModel,
    onPeriodSelected: (year: YearItemViewModel, month: MonthItemViewModel) -> Unit,
    onFiltersRemoved: () -> Unit
) {
    val sheetShape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp
    )

    // Both the select and the remove actions go to PeriodSelectContent; closing the sheet is up to
    // the callbacks the caller passes in.
    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = state,
        sheetShape = sheetShape,
        sheetContent = {
            PeriodSelectContent(
                model = model,
                onSelectMonth = onPeriodSelected,
                onClose = onFiltersRemoved
            )
        }
    ) {
    }
}

@Composable
fun PeriodSelectDialog(
    modifier: Modifier = Modifier,
    filtersDetails: FiltersItemViewModel,
    onPeriodSelected: (year: YearItemViewModel, month: MonthItemViewModel) -> Unit,
    onFiltersRemoved: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    // Chooses the dialog inset from the orientation and applies it to both the start and end
    // edges.
    val windowHorizontalPadding =
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_LANDSCAPE
        } else {
            EXTENDED_WINDOW_SIZE_PREVIEW_HORIZONTAL_PADDING_PORTRAIT
        }

    PreviewDialog(
        modifier = modifier.padding(
            start = windowHorizontalPadding,
            end = windowHorizontalPadding
        ),
        verticalArrangement = Arrangement.Center,
        backgroundColor = colorResource(id = R.color.bg_show_details_filters),
        content = {
            PeriodSelectContent(
                model = filtersDetails,
                onSelectMonth = onPeriodSelected,
                onClose = onFiltersRemoved
            )
        },
        onDismissRequest = onDismiss
    )
}

// Estimated height, in dp, of the selected tab's content plus the recommendations grid.
internal fun calculateContentHeight(
    item: ShowDetailsItemViewModel,
    videoCount: Int,
    selectedTab: ShowDetailsTab,
): Float {
    // Recommendations are counted two per row and rounded up, each row taking the item height plus
    // 40 dp; for example, 5 recommendations give 3 rows, 3 × 188 = 564 dp, plus 36 dp for the grid
    // section gives 600 dp.
    val gridRows = ceil(item.recommendations.size / 2.0).toInt()
    val gridHeight =
        gridRows * (RECOMMENDATION_ITEM_HEIGHT + 20.dp + 20.dp)
    val recommendationGridHeight =
        gridHeight + 36.dp
    val spacer = 42.dp

    // For EPISODES, 10 videos and 5 recommendations give 64 + (800 + 20) + 42 + 600 + 42 = 1568
    // dp; EXCLUSIVE and TRAILERS use the same formula with their own list sizes and without the
    // leading 64 dp.
    return when (selectedTab) {
        ShowDetailsTab.EPISODES -> {
            64.dp +
                ((EPISODE_ITEM_HEIGHT * videoCount) + 20.dp) +
                spacer +
                recommendationGridHeight +
                spacer
        }

        ShowDetailsTab.EXCLUSIVE -> {
            ((EPISODE_ITEM_HEIGHT * item.exclusiveVideos.size) + 20.dp) +
                spacer +
                recommendationGridHeight +
                spacer
        }

        ShowDetailsTab.TRAILERS -> {
            ((EPISODE_ITEM_HEIGHT * item.trailers.size) + 20.dp) +
                spacer +
                recommendationGridHeight +
                spacer
        }

        // Without an episode list, these tabs add only 20 dp and one spacer to the bare grid
        // height, with no 36 dp section; for 5 recommendations that is 20 + 564 + 42 = 626 dp.
        ShowDetailsTab.RECOMMENDATIONS -> {
            20.dp + gridHeight + spacer
        }

        ShowDetailsTab.DETAILS -> {
            20.dp + gridHeight + spacer
        }
    }.value
}
