package ro.telnotor.app.utils

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
	// Keyed on Unit, the effect starts once, so the collector keeps the first pageNumber and
	// totalPages it was given.
	LaunchedEffect(Unit) {
		// Emits only when the first visible index changes, not on every scroll pixel.
		snapshotFlow { scrollState.firstVisibleItemIndex }.collect(
			PageFlowCollector(
				scrollState = scrollState,
				itemsOnScreen = itemsOnScreen,
				pageNumber = pageNumber,
				totalPages = totalPages,
				loadNextPage = loadNextPage
			)
		)
	}
}
