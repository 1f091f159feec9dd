/*
 * Runs search requests through TelnoTorApiClient. Shows and videos are filtered with a
 * "search:<query>" scope and active "Y", and each is decoded with toShow or toVideo.
 * Recommendations come from a fixed page endpoint and are decoded with toRecommendation.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.Recommendation
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.Video

@Singleton
class SearchApi @Inject constructor(
    private val apiClient: TelnoTorApiClient
) {

    /**
     * The query is put into the scope unescaped, so "news" gives "_scope=search:news". Shows with
     * the most recent video come first.
     */
    suspend fun getShows(query: String): List<Show> {
        return apiClient.get(
            path = "shows", params = mutableMapOf<String, String>().apply {
                this["_sort"] = "last_video_date:desc"
                this["active"] = "Y"
                this["_scope"] = "search:$query"
            }
        ) { jsonData ->
            jsonData.get("data").array.map {
                it.toShow()
            }
        }
    }

    suspend fun getVideos(query: String): List<Video> {
        return apiClient.get(
            path = "videos", params = mutableMapOf<String, String>().apply {
                this["_sort"] = "publish_date:desc"
                this["active"] = "Y"
                this["_scope"] = "search:$query"
                // Only the first page is requested, so at most 20 videos come back, newest
                // published first.
                this["_per_page"] = "20"
            }
        ) { jsonData ->
            jsonData.get("data").array.map {
                it.toVideo()
            }
        }
    }

    /**
     * Walks a fixed nesting: the first page entry, its _includes.widget_data.data, the first
     * widget, then that widget's "data" array. first() throws NoSuchElementException if either
     * array is empty.
     */
    suspend fun getRecommendations(): List<Recommendation> {
        return apiClient.get(
            path = "pages/search-recommendations/",
        ) { jsonData ->
            jsonData.get("data")
                .array
                .first()
                .get("_includes")
                .get("widget_data")
                .get("data")
                .array
                .first()
                .get("data")
                .array
                .map { it.toRecommendation() }
        }
    }

}
