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

private suspend fun videoLoginBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

/**
 * Reads the current value each time, so callers always act on the latest filters.
 */
private fun filtersOf(state: State<FiltersItemViewModel>): FiltersItemViewModel {
    return state.value
}

private var MutableState<Int>.selectedIndex: Int
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Int>.currentPage: Int
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Long?>.selectedShowId: Long?
    get() = value
    set(value) {
        this.value = value
    }

private fun onShareClick(
    context: Context,
    analytics: AnalyticsService,
    state: State<DataState<ShowDetailsItemViewModel>>
) {
    // Sharing does nothing until the details have loaded successfully.
    if (showDetailsState(state).isSuccess) {
        val show = showDetailsState(state).success
        context.shareShow(show.slug, show.name)
        // The event name includes the show name, so each show logs under its own key.
        analytics.logEvent("ShowPage_${show.name}_Share")
    }
}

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

private fun onFavoriteRemoved(
    viewModel: ShowDetailsViewModel,
    analytics: AnalyticsService,
    show: ShowDetailsItemViewModel,
    favorite: Any
) {
    // Unlike adding, removing needs no login check.
    viewModel.removeFavorites(favorite)
    analytics.logEvent("ShowPage_${show.name}_no")
}

private suspend fun ratingLoginBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

private fun onRatingChanged(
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
        // The scroll runs in its own coroutine, so resetCurrentPage runs at once without waiting
        // for the animation.
        scope.launch { ratingLoginBlock(gridState) }
        resetCurrentPage()
    }
}

private suspend fun favoriteLoginBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

private fun onFiltersChanged(
    viewModel: ShowDetailsViewModel,
    selectedShowId: MutableState<Long?>,
    filters: State<FiltersItemViewModel>,
    selectedIndex: MutableState<Int>,
    showId: Long
) {
    // The show id is stored first so that a later reset can filter this show's videos again.
    selectedShowId.selectedShowId = showId
    viewModel.removeFilters()
    filtersOf(filters).removeFilters()
    // The index goes back to 1 before filterVideos reads it, so every new filter starts from 1.
    selectedIndex.selectedIndex = 1
    viewModel.filterVideos(showId, selectedIndex.selectedIndex)
}

private fun onFiltersReset(
    viewModel: ShowDetailsViewModel,
    selectedIndex: MutableState<Int>,
    filters: State<FiltersItemViewModel>,
    selectedShowId: MutableState<Long?>
) {
    selectedIndex.selectedIndex = 1
    viewModel.removeFilters()
    filtersOf(filters).removeFilters()
    // With no show selected yet, the filters are still cleared but no videos are requested again.
    selectedShowId.selectedShowId?.let {
        viewModel.filterVideos(it, selectedIndex.selectedIndex)
    }
}

private suspend fun slugLoadBlock(gridState: LazyGridState) {
    gridState.animateScrollToItem(0)
}

private fun onShowSelected(
    scope: CoroutineScope,
    viewModel: ShowDetailsViewModel,
    gridState: LazyGridState,
    currentPage: MutableState<Int>,
    slug: String
) {
    // loadShowDetails is called without waiting for the scroll, using the page value held at this
    // moment.
    scope.launch { slugLoadBlock(gridState) }
    viewModel.loadShowDetails(slug, currentPage.currentPage)
}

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
