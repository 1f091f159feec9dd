package ro.telnotor.app.utils

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow

// Requests the next page when the grid is scrolled close to its end and more pages remain
@Composable
fun PaginationEffect(
	scrollState: LazyGridState,
	pageNumber: Int,
	totalPages: Int,
	loadNextPage: suspend () -> Unit,
	itemsOnScreen: Int = 0
) {
	val currentPageNumber = rememberUpdatedState(pageNumber)
	val currentTotalPages = rememberUpdatedState(totalPages)
	val currentLoadNextPage = rememberUpdatedState(loadNextPage)
	// Keyed on Unit, the effect starts once; each emission reads the current pageNumber, totalPages
	// and callback.
	LaunchedEffect(Unit) {
		// Emits only when the first visible index changes, not on every scroll pixel.
		snapshotFlow { scrollState.firstVisibleItemIndex }.collect { index ->
			PageFlowCollector(
				scrollState = scrollState,
				itemsOnScreen = itemsOnScreen,
				pageNumber = currentPageNumber.value,
				totalPages = currentTotalPages.value,
				loadNextPage = { currentLoadNextPage.value() }
			).emit(index)
		}
	}
}
