/*
 * Provides the event handlers and grid content for the show details screen, plus the period
 * picker. The like, rating and video handlers check `viewModel.loggedIn`. When the user is logged
 * out, they launch a coroutine that scrolls the grid to item 0 and call `resetCurrentPage` instead
 * of doing the action. The filter handlers write shared `MutableState` holders (selected show id,
 * selected index) and clear filters on both the view model and the `FiltersItemViewModel` before
 * asking for filtered videos. `showDetailsListingContent` emits grid items in a fixed order and
 * ends with a spacer sized from `availableHeight` minus `calculateContentHeight`.
 * `PeriodSelectContent` shows year and month lists and reports a year and month pair only from its
 * button.
 */
package ro.telnotor.app.ui.showdetails

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.utils.shareShow
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.success
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.views.SimpleHeader
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isLoading
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.Border
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.customBorder
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.app.ui.views.Loader
import androidx.compose.foundation.ExperimentalFoundationApi

/**
 * Scrolls to item 0, which in `showDetailsListingContent` is the header item; suspends until the
 * scroll animation ends, so callers run it inside `scope.launch`.
 */
private suspend fun videoLoginBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

/**
 * Reads `state.value` at call time, so handlers act on the latest filters object rather than one
 * captured when the lambda was built.
 */
private fun filtersOf(state: State<FiltersItemViewModel>): FiltersItemViewModel {
    return state.value
}

/**
 * Reads and writes go straight to `value`, so writing through this property triggers recomposition
 * of readers just as a direct write would.
 */
private var MutableState<Int>.selectedIndex: Int
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Same passthrough as `selectedIndex`; `onShowSelected` reads it once per call, so a later change
 * does not affect a load already requested.
 */
private var MutableState<Int>.currentPage: Int
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Nullable: null means no show has gone through `onFiltersChanged` yet, and `onFiltersReset` then
 * skips reloading.
 */
private var MutableState<Long?>.selectedShowId: Long?
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Does nothing unless the details state is a success, so taps during loading or after an error are
 * ignored. The analytics event name embeds the show name, for example "ShowPage_X_Share" for a
 * show named X.
 */
internal fun onShareClick(
    context: Context,
    analytics: AnalyticsService,
    state: DataState<ShowDetailsItemViewModel>
) {
    if (state.isSuccess) {
        val show = state.success
        context.shareShow(show.slug, show.name)
        analytics.logEvent("ShowPage_${show.name}_Share")
    }
}

/**
 * When logged in, adds the like and logs "ShowPage_<name>_yes". Otherwise it only scrolls to the
 * top and resets the page, and `favorite` is dropped. The scroll is launched and not awaited, so
 * `resetCurrentPage` runs before the animation finishes.
 */
private fun onFavoriteAdded(
    viewModel: ShowDetailsViewModel,
    analytics: AnalyticsService,
    show: ShowDetailsItemViewModel,
    scope: CoroutineScope,
    resetCurrentPage: () -> Unit,
    gridState: LazyGridState,
    favorite: Any
) {
    if (viewModel.loggedIn) {
        viewModel.addFavorites(favorite)
        analytics.logEvent("ShowPage_${show.name}_yes")
    } else {
        scope.launch { favoriteLoginBlock(gridState) }
        resetCurrentPage()
    }
}

/**
 * Has no login check, unlike `onFavoriteAdded`; the removal and the "_no" event always run.
 */
private fun onFavoriteRemoved(
    viewModel: ShowDetailsViewModel,
    analytics: AnalyticsService,
    show: ShowDetailsItemViewModel,
    favorite: Any
) {
    viewModel.removeFavorites(favorite)
    analytics.logEvent("ShowPage_${show.name}_no")
}

private suspend fun ratingLoginBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

/**
 * Follows the same login gate as `onFavoriteAdded`. When logged out, the rating value is discarded
 * rather than kept for later.
 */
internal fun onRatingChanged(
    viewModel: ShowDetailsViewModel,
    scope: CoroutineScope,
    resetCurrentPage: () -> Unit,
    gridState: LazyGridState,
    show: ShowDetailsItemViewModel,
    rating: Int
) {
    if (viewModel.loggedIn) {
        viewModel.addShowRating(show, rating)
    } else {
        scope.launch { ratingLoginBlock(gridState) }
        resetCurrentPage()
    }
}

private suspend fun favoriteLoginBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

/**
 * Stores `showId` first so that `onFiltersReset` can later reload the same show. Both the view
 * model and the filters object are cleared before the reload, and the index is forced to 1. The
 * request therefore always starts from index 1 with no filters.
 */
private fun onFiltersChanged(
    viewModel: ShowDetailsViewModel,
    selectedShowId: MutableState<Long?>,
    filters: State<FiltersItemViewModel>,
    selectedIndex: MutableState<Int>,
    showId: Long
) {
    selectedShowId.selectedShowId = showId
    viewModel.removeFilters()
    filtersOf(filters).removeFilters()
    selectedIndex.selectedIndex = 1
    viewModel.filterVideos(showId, selectedIndex.selectedIndex)
}

/**
 * Runs the same clearing steps as `onFiltersChanged` but takes the show id from shared state. If
 * no show was ever stored, filters are cleared and no videos are requested.
 */
private fun onFiltersReset(
    viewModel: ShowDetailsViewModel,
    selectedIndex: MutableState<Int>,
    filters: State<FiltersItemViewModel>,
    selectedShowId: MutableState<Long?>
) {
    selectedIndex.selectedIndex = 1
    viewModel.removeFilters()
    filtersOf(filters).removeFilters()
    selectedShowId.selectedShowId?.let {
        viewModel.filterVideos(it, selectedIndex.selectedIndex)
    }
}

private suspend fun slugLoadBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

/**
 * The scroll runs in a launched coroutine, while `loadShowDetails` is called right away without
 * waiting for the scroll to finish.
 */
internal fun onShowSelected(
    scope: CoroutineScope,
    viewModel: ShowDetailsViewModel,
    gridState: LazyGridState,
    currentPage: MutableState<Int>,
    slug: String
) {
    scope.launch { slugLoadBlock(gridState) }
    viewModel.loadShowDetails(slug, currentPage.currentPage)
}

/**
 * Logged-in users get `onVideoDetailsSelected` with the guid. Logged-out users are scrolled to the
 * top, and the guid is not passed on.
 */
private fun onVideoSelected(
    viewModel: ShowDetailsViewModel,
    onVideoDetailsSelected: (String) -> Unit,
    scope: CoroutineScope,
    resetCurrentPage: () -> Unit,
    gridState: LazyGridState,
    videoGuid: String
) {
    if (viewModel.loggedIn) {
        onVideoDetailsSelected(videoGuid)
    } else {
        scope.launch { videoLoginBlock(gridState) }
        resetCurrentPage()
    }
}

// Builds the grid items of the show details listing: header, tabs, the filters or details of the
// selected tab, its videos or the no-results message, the recommendations and a trailing spacer
// that fills the remaining height.
internal fun LazyGridScope.showDetailsListingContent(
    model: ShowDetailsItemViewModel,
    episodes: DataState<List<VideoItemViewModel>>,
    isExtended: Boolean,
    availableHeight: Float,
    spanCount: Int,
    streamState: DataState<VideoPlaybackStream>,
    player: LocalStreamPlayer,
    hasActiveSubscription: Boolean,
    hasContinueWatching: Boolean,
    onContinueWatching: () -> Unit,
    onFavoriteClick: (Any) -> Unit,
    onRatingChange: (ShowDetailsItemViewModel, Int) -> Unit,
    scope: CoroutineScope,
    gridState: LazyGridState,
    tabState: MutableState<ShowDetailsTab>,
    filters: FiltersItemViewModel,
    onSeasonFilterClick: () -> Unit,
    onPeriodFilterClick: () -> Unit,
    onVideoClick: (String) -> Unit,
    onVideoLongClick: (String) -> Unit,
    onFiltersReset: () -> Unit,
    onRecommendationClick: (String, String) -> Unit,
) {
    // The header spans the whole row. Like and unlike both go to the same `onFavoriteClick`, so
    // that callback must tell adding from removing by its argument.
    item(span = { GridItemSpan(spanCount) }) {
        ShowDetailsHeader(
            showDetails = model,
            onAddToFavouritesClicked = onFavoriteClick,
            onRemoveFromFavoritesClicked = onFavoriteClick,
            onUpdateShowRating = onRatingChange,
            streamState = streamState,
            player = player,
            canContinueWatching = hasActiveSubscription,
            hasResumePosition = hasContinueWatching,
            onContinueWatchingClicked = onContinueWatching,
        )
    }
    // The tab row is emitted only when the model has tabs. The chosen tab goes through
    // `tabSelected` along with the scope and grid state.
    if (model.tabs.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
        ShowDetailsTabs(model) { tabSelected(scope, model, gridState, tabState, it) }
    }
    // The recommendations tab skips every tab-specific item below, leaving only the recommendation
    // items and the spacer.
    if (tabState.value != ShowDetailsTab.RECOMMENDATIONS) {
        // Only the episodes tab shows the filters. Until the episodes state is a success, it
        // receives an empty list.
        if (tabState.value == ShowDetailsTab.EPISODES) item(span = { GridItemSpan(spanCount) }) {
            ShowDetailsFilters(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                showDetailsItemViewModel = model,
                filtersItemViewModel = filters,
                onClickFilterSeason = onSeasonFilterClick,
                onClickFilterPeriod = onPeriodFilterClick,
                episodes = if (isSuccess(episodes)) getSuccess(episodes) else emptyList(),
            )
        }
        else if (tabState.value == ShowDetailsTab.DETAILS) item(span = {
            GridItemSpan(
                spanCount
            )
        }) {
            // Each section appears only when its field is non-null, so if all three are null an
            // empty column with top padding is still emitted.
            Column(
                Modifier.fillMaxWidth().padding(top = 32.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                model.ageRating?.let {
                    ShowDetailsRestrictionsSection(stringResource(R.string.show_details_recommended_age), it)
                }
                model.geoRestriction?.let {
                    ShowDetailsRestrictionsSection(
                        stringResource(R.string.show_details_availability), it.value)
                }
                model.genres?.let {
                    ShowDetailsRestrictionsSection(stringResource(R.string.show_details_genre), it)
                }
            }
        }
        // The list to show depends on the tab. DETAILS falls to `else`, so the details tab never
        // shows video items. RECOMMENDATIONS never reaches this point.
        val items = when (tabState.value) {
            ShowDetailsTab.EPISODES -> if (isSuccess(episodes)) getSuccess(episodes) else emptyList()

            ShowDetailsTab.EXCLUSIVE -> model.exclusiveVideos
            ShowDetailsTab.TRAILERS -> model.trailers
            else -> emptyList()
        }
        // The loading row depends on the episodes state alone. It replaces the episode list while
        // episodes load.
        if (tabState.value == ShowDetailsTab.EPISODES && isLoading(episodes)) item(span = { GridItemSpan(spanCount) }) {
            Loader(Modifier.padding(top = 24.dp))
        }
        else if (items.isNotEmpty()) items(items.size, span = { GridItemSpan(if (isExtended) 1 else spanCount) }) {
            EpisodeItem(
                modifier = Modifier.padding(top = 20.dp),
                episode = items[it],
                onEpisodeClicked = onVideoClick,
                onEpisodeLongClicked = onVideoLongClick,
                isSubscribed = hasActiveSubscription,
            )
        }
        else if (tabState.value == ShowDetailsTab.EPISODES && model.seasons.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
            Row(
                modifier = Modifier.padding(top = 24.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_search_no_results),
                    contentDescription = stringResource(R.string.contentDescription)
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.show_details_filters_no_results_title),
                        fontSize = 16.sp,
                        style = MaterialTheme.typography.h2
                    )
                    Text(
                        text = stringResource(R.string.show_details_filters_no_results_message),
                        modifier = Modifier.padding(top = 4.dp),
                        fontSize = 12.sp,
                        style = MaterialTheme.typography.body1
                    )
                    // This underlined text is the only way back from the empty result inside the
                    // grid; it calls `onFiltersReset`.
                    Text(
                        text = stringResource(R.string.show_details_filters_no_results_action),
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .clickable { onFiltersReset() },
                        color = colorResource(R.color.primary),
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline,
                        style = MaterialTheme.typography.h2
                    )
                }
            }
        }
    }
    // The heading sits in its own full-width item. Other tabs show a titled header; the
    // recommendations tab, which has no title, gets a 32 dp spacer instead.
    if (model.recommendations.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
        if (tabState.value != ShowDetailsTab.RECOMMENDATIONS) SimpleHeader(
            modifier = Modifier.fillMaxWidth().padding(top = 40.dp, bottom = 16.dp),
            title = stringResource(R.string.show_details_recommendations_title)
        )
        else Spacer(modifier = Modifier.height(32.dp))
    }
    // The widget is a separate item from its heading. Both check the same non-empty condition, so
    // they appear or disappear together.
    if (model.recommendations.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
        RecommendationsWidget(
            modifier = Modifier.fillMaxWidth(),
            recommendations = model.recommendations,
            onRecommendationClicked = onRecommendationClick,
        )
    }
    // The episode count is 0 unless the episodes state is a success. For example,
    // `availableHeight` 800 and a computed content height of 650 give a padding of 150, which
    // becomes 150 dp.
    val padding = availableHeight - calculateContentHeight(
        model,
        if (isSuccess(episodes)) getSuccess(episodes).size else 0,
        tabState.value
    )
    // No spacer is added when the content is as tall as or taller than the available height.
    // Without a span argument, the spacer takes a single cell.
    if (padding > 0) item {
        Spacer(modifier = Modifier.height(padding.dp))
    }
}


// Period picker: title, year and month lists, and the filter button.
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PeriodSelectContent(
    model: FiltersItemViewModel,
    onSelectMonth: (YearItemViewModel, MonthItemViewModel) -> Unit,
    onClose: () -> Unit,
) {
    val years = model.years
    // Picks the first year flagged selected; null if none is flagged or the list is empty.
    val selectedYear = years.firstOrNull { it.selected }
    val firstYear = years.firstOrNull()
    // Months of the selected year, else of the first year; the filter's own months only when there are no years.
    val monthItems = selectedYear?.dates ?: if (firstYear != null) firstYear.dates else model.months
    // Same choice as the months source: the selected year, else the first year. The button reads
    // its months from this item, not from `monthItems`.
    val yearItem = years.firstOrNull { it.selected } ?: firstYear

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_show_details_seasons))
            .customBorder(
                top = Border(
                    size = 1.dp,
                    color = colorResource(id = R.color.bg_preview_border)
                )
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 52.dp, start = 24.dp, end = 24.dp)
        ) {
            Text(
                text = stringResource(id = R.string.show_details_period_picker_title),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp)
                    .align(Alignment.CenterVertically),
                textAlign = TextAlign.Start,
                fontFamily = FontFamily.redHatDisplay,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp
            )
            // Tapping "remove" closes the picker through `onClose` without selecting anything.
            // `indication = null` suppresses the ripple.
            Text(
                text = stringResource(id = R.string.show_details_period_picker_remove),
                modifier = Modifier
                    .align(Alignment.Top)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClose
                    ),
                fontFamily = FontFamily.redHatDisplay,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Disables the overscroll effect for the year list; the month list below does the
            // same.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                LazyColumn(
                    modifier = Modifier
                        .heightIn(max = 400.dp)
                        .padding(top = 20.dp, bottom = 20.dp)
                        .weight(1f)
                        .align(Alignment.Bottom),
                    contentPadding = PaddingValues(bottom = 20.dp)
                ) {
                    // Each row is built by `YearItemContent` from the full year list and the
                    // filters model.
                    items(years.size, itemContent = YearItemContent(years, model))
                }
            }

            // The month column is left out when the months source is null or empty, and the year
            // column then takes the full width.
            monthItems?.let { options ->
                if (options.isNotEmpty()) {
                    CompositionLocalProvider(
                        LocalOverscrollConfiguration provides null
                    ) {
                        LazyColumn(
                            modifier = Modifier
                                .heightIn(max = 400.dp)
                                .padding(top = 20.dp, bottom = 20.dp)
                                .weight(1f)
                                .align(Alignment.Bottom),
                            contentPadding = PaddingValues(bottom = 20.dp)
                        ) {
                            // Each row is built by `MonthItemContent` from the chosen month list
                            // and the filters model.
                            items(options.size, itemContent = MonthItemContent(options, model))
                        }
                    }
                }
            }
        }

        // Calls `onSelectMonth` only when `yearItem` exists and one of its dates is flagged
        // selected; otherwise the tap does nothing. When `years` is empty, `yearItem` is null, so
        // a selection among `model.months` never reaches the callback.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, end = 32.dp, bottom = 48.dp),
            text = stringResource(R.string.show_details_period_picker_filter),
            onClick = {
                yearItem?.let { year ->
                    year.dates?.firstOrNull { it.selected }?.let { month ->
                        onSelectMonth(year, month)
                    }
                }
            }
        )
    }
}
