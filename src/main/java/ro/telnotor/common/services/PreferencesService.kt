/*
 * Passes preference reads and saves straight to PreferencesApi. A save sends three integer lists,
 * for categories, shows and artists; errors reach the caller unchanged.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.PreferencesApi
import ro.telnotor.common.models.Preferences

@Singleton
class PreferencesService @Inject constructor(
    private val preferencesApi: PreferencesApi
) {

    suspend fun getPreferences(): Preferences {
        return preferencesApi.getPreferences()
    }

    suspend fun savePreferences(
        categories: List<Int>,
        shows: List<Int>,
        artists: List<Int>
    ) {
        preferencesApi.savePreferences(categories, shows, artists)
    }
}
