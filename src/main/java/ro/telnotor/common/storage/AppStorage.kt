/*
 * App-wide preferences store backed by one private file, adding single-key removal to the shared
 * get, set, delete and clear operations.
 */
package ro.telnotor.common.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppStorage @Inject constructor(@ApplicationContext private val context: Context) :
    PreferencesStorage(context, "antena_play_prefs") {
    
    /**
     * Removes the key asynchronously through apply().
     */
    fun deletePref(key: PrefKey<*>) {
        preferences.edit().remove(key.name).apply()
    }
}
