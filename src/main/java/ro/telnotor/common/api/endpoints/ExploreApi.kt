/*
 * Fetches explore-page widget layouts and paginated show lists through the injected API client.
 * Each widget method asks the "pages" endpoint for one page type, with widget data included and
 * sorted ascending by order_id. It takes the first page record and maps its widgets through
 * toExploreWidget, dropping any that come back null. The two show methods query "shows" scoped to
 * a category or a channel and wrap the mapped shows with the server's total page count. The client
 * is the only shared state, so no call order is required.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.ExploreWidgetsPage
import ro.telnotor.common.utils.orZero

@Singleton
class ExploreApi @Inject constructor(
    private val apiClient: TelnoTorApiClient
) {
    /**
     * Sends active=Y with the explore_all type; an empty data array yields a page with an empty
     * title and no widgets rather than an error.
     */
    suspend fun getAllExploreWidgets() =
        apiClient.get(
            "pages",
            mapOf(
                "type" to "explore_all",
                "active" to "Y",
                "_includes" to "widget_data:order(order_id|asc)",
            ),
        ) { json ->
            val data = json.get("data").array.firstOrNull()
                ?: return@get ExploreWidgetsPage("", emptyList())
            // A missing or null name becomes an empty title.
            val title = data.get("name").stringOrNull.orEmpty()
            // mapNotNull drops widgets that match no known template or method, or whose builder
            // caught an error, so the list can be shorter than the server's; surviving widgets
            // keep the order_id order.
            val widgets = data.get("_includes").get("widget_data").get("data").array.mapNotNull {
                it.toExploreWidget()
            }
            ExploreWidgetsPage(title, widgets)
        }

    /**
     * Unlike the all and movies variants, no active filter is sent here or for series.
     */
    suspend fun getExploreShowsWidgets() =
        apiClient.get(
            "pages",
            mapOf(
                "type" to "explore_shows",
                "_includes" to "widget_data:order(order_id|asc)",
            ),
        ) { json ->
            val data = json.get("data").array.firstOrNull()
                ?: return@get ExploreWidgetsPage("", emptyList())
            val title = data.get("name").stringOrNull.orEmpty()
            val widgets = data.get("_includes").get("widget_data").get("data").array.mapNotNull {
                it.toExploreWidget()
            }
            ExploreWidgetsPage(title, widgets)
        }

    suspend fun getExploreSeriesWidgets() =
        apiClient.get(
            "pages",
            mapOf(
                "type" to "explore_series",
                "_includes" to "widget_data:order(order_id|asc)",
            ),
        ) { json ->
            val data = json.get("data").array.firstOrNull()
                ?: return@get ExploreWidgetsPage("", emptyList())
            val title = data.get("name").stringOrNull.orEmpty()
            val widgets = data.get("_includes").get("widget_data").get("data").array.mapNotNull {
                it.toExploreWidget()
            }
            ExploreWidgetsPage(title, widgets)
        }

    suspend fun getExploreMoviesWidgets() =
        apiClient.get(
            "pages",
            mapOf(
                "type" to "explore_movies",
                "active" to "Y",
                "_includes" to "widget_data:order(order_id|asc)",
            ),
        ) { json ->
            val data = json.get("data").array.firstOrNull()
                ?: return@get ExploreWidgetsPage("", emptyList())
            val title = data.get("name").stringOrNull.orEmpty()
            val widgets = data.get("_includes").get("widget_data").get("data").array.mapNotNull {
                it.toExploreWidget()
            }
            ExploreWidgetsPage(title, widgets)
        }

    /**
     * page and perPage pass straight into _page and _per_page, and shows come newest first by
     * last_video_date.
     */
    suspend fun getExploreShowsForCategory(categoryId: Long, page: Int, perPage: Int) =
        apiClient.get(
            "shows",
            mapOf(
                "active" to "Y",
                "_scope" to "hasCategory:$categoryId",
                "_sort" to "last_video_date:DESC",
                "_per_page" to perPage,
                "_page" to page,
            ),
        ) { response ->
            val shows = response.get("data").array.map { it.toShow() }
            // A missing total_pages becomes 0 through orZero, so callers get zero pages rather
            // than null.
            ShowsPagination(
                shows = shows,
                totalPages = response.get("meta").get("pagination").get("total_pages").intOrNull.orZero()
            )
        }

    /**
     * Channel shows are ordered by weight descending instead of by recency.
     */
    suspend fun getExploreShowsForChannel(channelId: Long, page: Int, perPage: Int) =
        apiClient.get(
            "shows",
            mapOf(
                "active" to "Y",
                "_scope" to "hasChannel:$channelId",
                "_sort" to "weight:desc",
                "_per_page" to perPage,
                "_page" to page,
            ),
        ) { response ->
            val shows = response.get("data").array.map { it.toShow() }
            ShowsPagination(
                shows = shows,
                totalPages = response.get("meta").get("pagination").get("total_pages").intOrNull.orZero()
            )
        }
}
