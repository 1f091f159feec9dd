/*
 * Takes the grid's first visible index and calls loadNextPage once the visible items come within
 * itemsOnScreen of the end, as long as pageNumber is below totalPages.
 */
package ro.telnotor.app.utils

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

internal class PageFlowCollector(
	private val scrollState: LazyGridState,
	private val itemsOnScreen: Int,
	private val pageNumber: Int,
	private val totalPages: Int,
	private val loadNextPage: suspend () -> Unit

) : FlowCollector<Int> {

	override suspend fun emit(value: Int) {
		val lastVisibleIndex = value + scrollState.layoutInfo.visibleItemsInfo.size
		// For example, first index 40 with 10 visible items gives 50. With 60 items and
		// itemsOnScreen 10, 50 >= 50 triggers a load.
		if (lastVisibleIndex >= (scrollState.layoutInfo.totalItemsCount - itemsOnScreen) && pageNumber < totalPages) {
			loadNextPage.invoke()
		}
	}
}
