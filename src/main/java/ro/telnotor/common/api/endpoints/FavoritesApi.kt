/*
 * Reads, adds and removes favorite shows on the favorite-shows endpoint through the shared API
 * client; no state is kept between calls.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.delete
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.FavoriteShow

@Singleton
class FavoritesApi @Inject constructor(
    private val apiClient: TelnoTorApiClient
) {
    /**
     * Fetches only page 1 with up to 1,000 entries, so any favorites beyond that are not returned;
     * a missing data array gives an empty list.
     */
    suspend fun getFavorites(): List<FavoriteShow> = apiClient.get(
        "favorite-shows",
        mapOf(
            "_page" to 1,
            "_per_page" to 1_000
        )
    ) {
        it.get("data").arrayOrNull?.map { it.toFavoritesShow() } ?: emptyList()
    }

    /**
     * Returns the id of the new favorite record, read from data.id.
     */
    suspend fun addFavorite(showId: Long): Long =
        apiClient.post("favorite-shows", mapOf("show_id" to showId)) { json ->
            json.get("data").get("id").long
        }

    /**
     * shows is put into the path unchanged, and the response body is ignored.
     */
    suspend fun deleteFavorites(shows: String) =
        apiClient.delete(
            "favorite-shows/${shows}",
        ) {
        }
}
