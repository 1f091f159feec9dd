package ro.telnotor.app.ui.showdetails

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
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.views.SimpleHeader
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess

// Builds the grid items of the show details listing: header, tabs, episodes or details,
// the videos of the selected tab or the no-results message, the recommendations and a
// trailing spacer that fills the remaining height.
private fun LazyGridScope.showDetailsListingContent(
    model: ShowDetailsItemViewModel,
    episodes: DataState<*>,
    isCompact: Boolean,
    availableHeight: Float,
    spanCount: Int,
    onPlayClick: (String) -> Unit,
    onSeasonSelected: (String) -> Unit,
    onFavoriteToggle: (String, String) -> Unit,
    trailersState: DataState<*>?,
    player: LocalStreamPlayer,
    isLoggedIn: Boolean,
    isSubscribed: Boolean,
    onHeaderAction: () -> Unit,
    isFilterOpen: Boolean,
    scope: CoroutineScope,
    listState: LazyGridState,
    tabState: MutableState<ShowDetailsTab>,
    filtersModel: FiltersItemViewModel?,
    selectedSeasonId: Long?,
    seasonsListState: LazyListState,
    filterSheetState: ModalBottomSheetState,
    seasonSheetState: ModalBottomSheetState,
    seasonItems: List<*>,
    filtersState: MutableState<*>,
    seasonState: MutableState<*>,
    onVideoClick: (String) -> Unit,
    service: AnalyticsService,
    onSeasonClick: (String) -> Unit,
    hasFilters: Boolean,
    expandedState: MutableState<*>,
    onFiltersReset: () -> Unit,
    onRecommendationClick: (String) -> Unit,
    recommendationState: MutableState<*>
) {
    item(span = { GridItemSpan(spanCount) }) {
        showDetailsHeader(
            model, onPlayClick, onSeasonSelected, onFavoriteToggle,
            trailersState, player, isLoggedIn, isSubscribed, onHeaderAction
        )
    }
    // The tabs row is added only when the model has tabs.
    if (model.tabs.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
        tabsSection(
            model, isFilterOpen, scope, listState, tabState
        )
    }
    // The stable key keeps this item's identity across recompositions even as the items around it
    // change.
    item(key = "anchor", span = { GridItemSpan(spanCount) }) { anchorContent() }
    // The RECOMMENDATIONS tab skips all tab content and shows only the recommendations below.
    if (tabState.value != ShowDetailsTab.RECOMMENDATIONS) {
        if (tabState.value == ShowDetailsTab.EPISODES) item(span = { GridItemSpan(spanCount) }) {
            episodeItems(
                model,
                filtersModel,
                selectedSeasonId,
                scope,
                seasonsListState,
                isCompact,
                filterSheetState,
                seasonSheetState,
                seasonItems,
                filtersState,
                seasonState
            )
        }
        else if (tabState.value == ShowDetailsTab.DETAILS) item(span = {
            GridItemSpan(
                spanCount
            )
        }) {
            Column(
                Modifier.fillMaxWidth().padding(top = 32.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each details row is shown only when its value is non-null. Missing fields leave
                // no gap beyond the column spacing.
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
        item(span = { GridItemSpan(spanCount) }) {
            episodesHeaderContent()
        }
        // The tab decides which video list is shown. Episodes count only once loaded successfully,
        // and the DETAILS tab falls to the empty branch, so it never lists videos.
        val items = when (tabState.value) {
            // The success payload must be a List, or the cast throws.
            ShowDetailsTab.EPISODES -> if (isSuccess(episodes)) getSuccess(episodes) as List<*> else emptyList()

            ShowDetailsTab.EXCLUSIVE -> model.exclusiveVideos
            ShowDetailsTab.TRAILERS -> model.trailers
            else -> emptyList()
        }
        // The loading row depends on the episodes state alone. It replaces the video list on every
        // tab except RECOMMENDATIONS while episodes load.
        if (isLoading(episodes)) item(span = { GridItemSpan(spanCount) }) { loadingContent() }
        else if (items.isNotEmpty()) if (isCompact) items(items.size) {
            gridVideoItems(
                items,
                onVideoClick,
                service,
                model,
                isCompact,
                onSeasonClick,
                hasFilters,
                expandedState,
                it
            )
        } else items(items.size, span = { GridItemSpan(spanCount) }) {
            listVideoItems(
                items,
                onVideoClick,
                service,
                model,
                isCompact,
                onSeasonClick,
                hasFilters,
                expandedState,
                it
            )
        }
        else if (model.seasons.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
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
    // The recommendations title is shown only outside the RECOMMENDATIONS tab. On that tab a 32.dp
    // spacer takes its place, since the tab already names the section.
    if (model.recommendations.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
        if (tabState.value != ShowDetailsTab.RECOMMENDATIONS) SimpleHeader(
            modifier = Modifier.fillMaxWidth().padding(top = 40.dp, bottom = 16.dp),
            title = stringResource(R.string.show_details_recommendations_title)
        )
        else Spacer(modifier = Modifier.height(32.dp))
    }
    // Skipped when there are no recommendations, like the header item above, so neither appears
    // alone.
    if (model.recommendations.isNotEmpty()) item(span = { GridItemSpan(spanCount) }) {
        RecommendationsWidget(
            modifier = Modifier.fillMaxWidth(),
            recommendations = model.recommendations,
            onRecommendationSelected = { showSlug, value ->
                recommendationSelected(
                    isCompact, service, model, onRecommendationClick, recommendationState,
                    showSlug, value
                )
            },
        )
    }
    // Height left after the estimated content, treating availableHeight as dp. The episode count
    // is 0 unless episodes loaded successfully. For example, 800 available minus 650 of content
    // gives a 150.dp spacer.
    val padding = availableHeight - calculateContentHeight(
        model,
        if (isSuccess(episodes)) (getSuccess(
            episodes
        ) as List<*>).size else 0,
        tabState.value
    )
    // Only a positive remainder adds the spacer. Without a span it takes a single grid cell, which
    // is enough to add its height to the list.
    if (padding > 0) item {
        Spacer(modifier = Modifier.height(padding.dp))
    }
}
