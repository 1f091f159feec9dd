/*
 * Forwards a query to SearchApi, which returns shows or videos, and fetches recommendations
 * without a query. Results and errors come straight from the API.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.SearchApi
import ro.telnotor.common.models.Recommendation
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.Video

@Singleton
class SearchService @Inject constructor(
    private val searchApi: SearchApi
) {

    suspend fun getShows(
        query: String
    ): List<Show> {
        return searchApi.getShows(query)
    }

    suspend fun getVideos(
        query: String
    ): List<Video> {
        return searchApi.getVideos(query)
    }

    suspend fun getRecommendations() : List<Recommendation> {
        return searchApi.getRecommendations()
    }
}
