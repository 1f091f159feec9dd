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
    val analyticsService = LocalAnalyticsService.current
    val showDetails by model.showDetailsFlow.collectAsState()
    val updateFavorites by model.updateFavoritesFlow.collectAsState()
    val videos by model.videosFlow.collectAsState()
    val filtersState by remember { model.filtersDetails }
    val streamState by model.streamState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    // Starts at 1. Season, filter and reset changes set it back to 1, and onLoadNext increments it
    // before requesting that page. Plain remember does not keep it across configuration changes,
    // unlike seasonId.
    var pageNumber by remember { mutableStateOf(1) }
    val totalPages by remember { model.totalPages }
    // derivedStateOf makes readers recompose only when the flag flips, not on every scroll step.
    val isScrolled by remember {
        derivedStateOf { gridState.firstVisibleItemIndex >= 1 }
    }
    // rememberSaveable keeps the chosen season across configuration changes. It stays null until a
    // show has loaded.
    var seasonId by rememberSaveable { mutableStateOf<Long?>(null) }

    // The constant key runs this once per entry into composition. It does not run again on
    // recomposition or when slug changes. It always requests with the initial pageNumber of 1.
    LaunchedEffect(key1 = null) {
        model.loadShowDetails(slug, pageNumber)
    }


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

        ShowDetailsTopBar(
            modifier = Modifier.fillMaxWidth(),
            onBackClick,
            onSubscriptionClicked = { onSubscriptionClicked(context, analyticsService, showDetails) },
            if (showDetails.isSuccess) showDetails.getSuccess<ShowDetailsItemViewModel>().name else "",
            isScrolled = isScrolled
        )

        when {
            // Uninitialized is treated like loading. A failed load matches neither branch, so only
            // the top bar is shown.
            showDetails.anyLoadingOrUninitialized() -> {
                ShowDetailsLoader(
                    Modifier.fillMaxSize().background(
                        colorResource(id = R.color.bg_main)
                    )
                )
            }

            showDetails.isSuccess -> {
                val success = showDetails.getSuccess<ShowDetailsItemViewModel>()
                // Copies the loaded show's selected season into seasonId on each recomposition of
                // this branch. The filter callbacks below do nothing while seasonId is null.
                seasonId = success.selectedSeason

                // The Unit key logs once each time the success branch enters composition.
                // Returning from the loader logs the screen again.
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
                        isScrolled,
                        onItemClick = { id ->
                            analyticsService.logEvent(success.name)
                            scope.launch {
                                // The login check runs after the 300 ms delay, not at click time.
                                delay(300)
                                if (model.loggedIn)
                                    model.updateFavorites(id)
                                else {
                                    // Scrolls back to the top before leaving for the login screen.
                                    gridState.animateScrollToItem(index = 0)
                                    navigateToAuth()
                                }
                            }
                        },
                        onSeasonClick = { season ->
                            analyticsService.logEvent(success.name)
                            model.selectSeason(success, season)
                        },
                        onLoadMore = { show, newPageNumber ->
                            scope.launch {
                                delay(300)
                                // Loading more pages is gated on an active subscription, not just
                                // on being logged in.
                                if (model.hasActiveSubscription)
                                    model.loadShowDetails(show.slug, newPageNumber)
                                else {
                                    gridState.animateScrollToItem(index = newPageNumber)
                                    navigateToAuth()
                                }
                            }
                        },
                        onSeasonChange = { season ->
                            seasonId = season
                            pageNumber = 1
                            model.filterVideos(season,
                                pageNumber,
                                filtersState.filterYear,
                                filtersState.filterMonth
                            )
                        },
                        onFilterChange = { year, month ->
                            pageNumber = 1
                            seasonId?.let {
                                // With no season selected, no request is made, but pageNumber has
                                // still been reset to 1.
                                model.filterVideos(it.toLong(), pageNumber, year, month)
                            }
                        },
                        onFilterReset = {
                            pageNumber = 1
                            seasonId?.let {
                                // Clears the filters before their values are read below, so the
                                // request goes out with the reset year and month. Reversing the
                                // order would resend the old filter.
                                filtersState.reset()
                                model.filterVideos(
                                    it.toLong(),
                                    pageNumber,
                                    filtersState.filterYear,
                                    filtersState.filterMonth
                                )
                            }
                        },
                        onSearch = { query ->
                            scope.launch {
                                delay(300)
                                // Uses the current pageNumber. Searching does not reset it.
                                model.loadSearchVideos(query, pageNumber)
                                gridState.animateScrollToItem(index = 0)
                            }
                        },
                        seasonId = seasonId,
                        filtersItem = filtersState,
                        onPlayClick = { id ->
                            scope.launch {
                                delay(300)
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
                        allVideos = model.allVideos,
                        streamState = streamState,
                        previewPlayer = model.previewPlayer,
                        hasActiveSubscription = model.hasActiveSubscription,
                        page = pageNumber,
                        totalPages = totalPages,
                        onLoadNext = {
                            pageNumber++
                            model.loadNextPage(pageNumber)
                        },
                        loggedIn = model.loggedIn,
                        hasContinueWatching = model.continueWatchingVideo != null,
                        onContinueWatching = {
                            model.continueWatchingVideo?.let { video -> onContinueWatchingClicked(video.guid) }
                        }
                    )
                }
            }
        }

    }
    // Drawn outside the Column, so it shows whatever state the content is in. Both buttons reset
    // the flow, which hides the dialog. Contact-us resets first, then navigates.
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
