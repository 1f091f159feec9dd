/*
 * Builds the dashboard widget list by fetching homepage widgets and an optional carousel at the
 * same time, then merging them, with the whole fetch wrapped in the shared dashboard error
 * interceptor.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ro.telnotor.common.api.endpoints.DashboardApi
import ro.telnotor.common.models.HighlightedShowWidget
import ro.telnotor.common.models.Widget
import ro.telnotor.common.utils.withInterceptor

@Singleton
class DashboardService @Inject constructor(
    private val dashboardApi: DashboardApi,
) {

    suspend fun getDashboardWidgets() = withInterceptor(dashboardErrorInterceptor) {
        // Both requests run concurrently in this scope, so a failure in one cancels the other.
        coroutineScope {
            val dashboardWidgets = async { dashboardApi.getHomepage() }
            val carouselWidget = async { dashboardApi.getCarouselWidget() }

            // Example: homepage [A, H, B] with H highlighted and carousel C gives [C, A, B]; a
            // null carousel returns [A, H, B] unchanged.
            val widgets = dashboardWidgets.await()
            // With a carousel, it leads the list and replaces the highlighted show widgets
            carouselWidget.await()?.let { carousel ->
                mutableListOf<Widget>(carousel).apply {
                    addAll(widgets.filter { it !is HighlightedShowWidget })
                }
            } ?: widgets
        }
    }
}
