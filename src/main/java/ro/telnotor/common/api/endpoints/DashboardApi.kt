package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get
import net.zenvevik.json.FluidJson

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.Widget

@Singleton
class DashboardApi @Inject constructor(
        private val apiClient: TelnoTorApiClient
) {

    /**
     * Only the first homepage page is used. Widgets that toWidget cannot map are dropped, and no
     * page gives an empty list.
     */
    suspend fun getHomepage(): List<Widget> = apiClient.get("pages", params = mapOf(
            "_includes" to "widget_data:order(order_id|asc)",
            "type" to "homepage",
            "_ch_sort" to "custom"
    )) { json ->
        json["data"].array.firstOrNull()?.let { page ->
            page["_includes"]["widget_data"]["data"].array.mapNotNull(FluidJson::toWidget)
        } ?: emptyList()
    }

    /**
     * Only the first widget of the first page is converted. The result is null when either is
     * absent.
     */
    suspend fun getCarouselWidget(): Widget? = apiClient.get("pages", params = mapOf(
            "_includes" to "widget_data:order(order_id|asc)",
            "type" to "mixt"
    )) { json ->
        json["data"].array.firstOrNull()?.let { page ->
            page["_includes"]["widget_data"]["data"].array.firstOrNull()?.toCarouselHighlightedWidget()
        }
    }
}
