/*
 * Collects the current page index, clears the handler's pending work, then lets only the widget at
 * that index play when ready.
 */
package unnamed

import android.os.Handler

import kotlinx.coroutines.flow.FlowCollector

import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetItemViewModel

internal class CarouselVideoPagerPlaybackCollector(
    private val handler: Handler,
    private val carouselWidgets: List<CarouselHighlightedShowWidgetItemViewModel>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        handler.removeCallbacksAndMessages(null)
        // With three widgets, index 2 gives false, false, true; an index outside the list turns
        // every widget off.
        carouselWidgets
            .forEachIndexed { i, carouselHighlightedShowWidgetItemViewModel ->
                carouselHighlightedShowWidgetItemViewModel.setPlayWhenReady(i == value)
            }
    }
}
