/*
 * Loads the shows listed on the top page by reading its included widget data and mapping each
 * element with toNewShow.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.NewShow

@Singleton
class NewsApi @Inject constructor(private val apiClient: TelnoTorApiClient) {
    suspend fun getNewsShows(): List<NewShow> {
        return apiClient.get(
            "pages",
            params = mapOf(
                "type" to "top_page",
                "_includes" to "widget_data:order(order_id|asc)"
            )
        ) {
            it.get("data").getArray().firstOrNull()?.let {
                // Only the first page and its first widget_data entry are read. Elements that fail
                // to parse are dropped, and an empty data array gives an empty list.
                it.get("_includes").get("widget_data").get("data").get(0).get("data").getArray().mapNotNull { element -> element.toNewShow() }
            } ?: emptyList()
        }
    }
}
