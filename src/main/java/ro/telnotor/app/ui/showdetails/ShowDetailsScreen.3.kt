package ro.telnotor.app.ui.showdetails

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.utils.wrapWidth
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.utils.DataState

// Item builders for the show details listing grid (header, tabs, filters and
// episode lists), plus the callbacks they hand out.

private fun LazyGridScope.headerItem(
    model: ShowDetailsItemViewModel,
    onFirstAction: (item: ShowDetailsItemViewModel) -> Unit,
    onSecondAction: (item: ShowDetailsItemViewModel) -> Unit,
    onHeaderAction: (item: Any?, data: Any?) -> Unit,
    state: DataState,
    player: LocalStreamPlayer,
    expanded: Boolean,
    selected: Boolean,
    onDismiss: () -> Unit
) = item {
    // The actions are wrapped so each callback receives this header's model.
    ShowDetailsHeader(
        model = model,
        onFirstAction = { onFirstAction(model) },
        onSecondAction = { onSecondAction(model) },
        onHeaderAction = onHeaderAction,
        state = state,
        player = player,
        expanded = expanded,
        selected = selected,
        onDismiss = onDismiss
    )
}

private fun LazyGridScope.tabsItem(
    model: ShowDetailsItemViewModel,
    scrollOnSelect: Boolean,
    scope: CoroutineScope,
    state: LazyGridState,
    selectedTab: MutableState<ShowDetailsTab>
) = item {
    ShowDetailsTabs(
        modifier = Modifier.wrapWidth(20.dp),
        model = model,
        tab = selectedTab.value,
        onTabSelected = { tab ->
            if (scrollOnSelect) scope.launch {
                state.scrollToItem(0)
            }
            model.selectTab(tab)
            selectedTab.value = tab
        }
    )
}

private fun LazyGridScope.filtersItem(
    model: ShowDetailsItemViewModel,
    filtersModel: FiltersItemViewModel,
    seasonParam: Long?,
    scope: CoroutineScope,
    listState: LazyListState,
    isSlSeasonsPicker: Boolean,
    seasonsSheetState: ModalBottomSheetState,
    filtersSheetState: ModalBottomSheetState,
    episodes: List<VideoItemViewModel>,
    seasonsSheetVisible: MutableState<Boolean>,
    filtersSheetVisible: MutableState<Boolean>
) = item {
    ShowDetailsFilters(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        model = model,
        filtersModel = filtersModel,
        onSeasonClick = {
            val season = model.seasons.firstOrNull { seasonParam?.let { sp -> it.id == sp } ?: false }
            season?.let {
                // Scroll the seasons list to the season from seasonParam before opening the
                // picker. A null seasonParam, or one matching no season, leaves the list where it
                // is.
                val index = model.seasons.indexOf(it)
                scope.launch {
                    listState.scrollToItem(index)
                }
            }
            if (isSlSeasonsPicker) {
                seasonsSheetVisible.value = true
            } else {
                scope.launch {
                    seasonsSheetState.show()
                }
            }
        },
        onSeasonDismiss = {
            scope.launch {
                // Dismissing the season picker opens the filters picker, using the flag or the
                // sheet in the same way as the season picker.
                if (isSlSeasonsPicker) {
                    filtersSheetVisible.value = true
                } else {
                    filtersSheetState.show()
                }
            }
        },
        episodes = episodes
    )
}

/**
 * A click opens the video and is logged as "Recomandari". A trailer click opens the preview and is
 * logged as "Trailere".
 */
private fun LazyGridScope.recommendationItem(
    episodes: List<VideoItemViewModel>,
    onVideoClick: (slug: String) -> Unit,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    displayVideoOpen: Boolean,
    displayVideoSelect: (value: String) -> Unit,
    isTornado: Boolean,
    showSlugSelected: MutableState<String>,
    index: Int
) = item {
    // index must be within episodes, or the lookup throws.
    with(episodes[index]) {
        EpisodeItem(
            model = this,
            onVideoClick = { videoGuid ->
                onVideoClick(videoGuid)
                analytics.logEvent("ShowPage_${model.name}_Recomandari")
            },
            onTrailerClick = { videoGuid ->
                displayVideoPreview(
                        displayVideoOpen,
                        displayVideoSelect,
                        showSlugSelected,
                        videoGuid
                )
                analytics.logEvent("ShowPage_${model.name}_Trailere")
            },
            isTornado = isTornado
        )
    }
}

/**
 * Same content and event names as recommendationItem.
 */
private fun LazyGridScope.trailerItem(
    episodes: List<VideoItemViewModel>,
    onVideoClick: (slug: String) -> Unit,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    displayVideoOpen: Boolean,
    displayVideoSelect: (value: String) -> Unit,
    isTornado: Boolean,
    showSlugSelected: MutableState<String>,
    index: Int
) = item {
    with(episodes[index]) {
        EpisodeItem(
            model = this,
            onVideoClick = { videoGuid ->
                onVideoClick(videoGuid)
                analytics.logEvent("ShowPage_${model.name}_Recomandari")
            },
            onTrailerClick = { videoGuid ->
                displayVideoPreview(
                        displayVideoOpen,
                        displayVideoSelect,
                        showSlugSelected,
                        videoGuid
                )
                analytics.logEvent("ShowPage_${model.name}_Trailere")
            },
            isTornado = isTornado
        )
    }
}

private fun slugSelected(
    recommend: Boolean,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    selectSlug: (slug: String) -> Unit,
    showSlugSelected: MutableState<String>,
    showSlug: String,
    guid: String
) {
    // Only the recommend path stores the slug and logs an event. Otherwise the slug goes to
    // selectSlug with no event.
    if (recommend) {
        showSlugSelected.value = showSlug
        analytics.logEvent("ShowPage_${model.name}_Recomandari")
    } else
        selectSlug(showSlug)
}

private fun tabSelected(
    scope: CoroutineScope,
    model: ShowDetailsItemViewModel,
    state: LazyGridState,
    selectedTab: MutableState<ShowDetailsTab>,
    tab: ShowDetailsTab
) {
    // Same steps as the tabsItem callback, but this one always scrolls to the top.
    scope.launch {
        state.scrollToItem(0)
    }
    model.selectTab(tab)
    selectedTab.value = tab
}

private fun shareClicked(
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    context: Context,
    slug: String,
    name: String
) {
    shareShow(context, slug, name)
    analytics.logEvent("ShowPage_${model.name}_Share")
}

private fun recommendationSelected(
    onVideoClick: (slug: String) -> Unit,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    videoGuid: String
) {
    onVideoClick(videoGuid)
    analytics.logEvent("ShowPage_${model.name}_Recomandari")
}

private fun trailerSelected(
    displayVideoSelect: (slug: String) -> Unit,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    videoGuid: String
) {
    displayVideoSelect(videoGuid)
    analytics.logEvent("ShowPage_${model.name}_Recomandari")
}

private fun yearSelected(
    onItemWithIdClick: (id: Long) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    id: Long
) {
    // The callback runs before the sheet starts hiding, unlike runAndHide.
    onItemWithIdClick(id)
    scope.launch {
        sheetState.hide()
    }
}

private fun monthSelected(
    onMonthClick: (year: YearItemViewModel, month: MonthItemViewModel) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    year: YearItemViewModel, month: MonthItemViewModel
) {
    // As in yearSelected, the callback runs first and the sheet hides afterwards.
    onMonthClick(year, month)
    scope.launch {
        sheetState.hide()
    }
}

private fun runAndHide(
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    block: () -> Unit
) {
    scope.launch {
        // The block runs only after hide() has returned, so it sees the sheet closed. If the
        // coroutine is cancelled during hide(), the block does not run.
        sheetState.hide()
        block()
    }
}
