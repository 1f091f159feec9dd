/*
 * Loads and saves the user's category, show and artist preferences through TelnoTorApiClient.
 * Reading returns all available entries with their selected flags. Saving posts only the chosen
 * ids as a form.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.Preferences

@Singleton
class PreferencesApi @Inject constructor(private val apiClient: TelnoTorApiClient) {
    /**
     * All three lists sit under "data" and have the same entry shape, so one decoder,
     * toPreferencesCategory, serves each.
     */
    suspend fun getPreferences(): Preferences {
        return apiClient.get("get-preferences") { jsonData ->
            Preferences(
                categories = jsonData.get("data").get("categories").array.map { it.toPreferencesCategory() },
                shows = jsonData.get("data").get("shows").array.map { it.toPreferencesCategory() },
                artists = jsonData.get("data").get("artists").array.map { it.toPreferencesCategory() }
            )
        }
    }

    suspend fun savePreferences(
        categories: List<Int>,
        shows: List<Int>,
        artists: List<Int>
    ) {
        // Each id becomes a separate repeated field. For example, categories [3, 7] sends
        // categories[]=3 and categories[]=7. An empty list sends no field for that group, and the
        // reply is discarded.
        apiClient.post("set-preferences", body = formBody {
            categories.forEach {
                value("categories[]", it)
            }
            shows.forEach {
                value("shows[]", it)
            }
            artists.forEach {
                value("artists[]", it)
            }
        }) { }
    }
}
