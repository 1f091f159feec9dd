package ro.telnotor.common.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppStorage @Inject constructor(@ApplicationContext private val context: Context) :
    PreferencesStorage(context, "antena_play_prefs") {
    
    /**
     * Takes a raw key name and removes it asynchronously through apply().
     */
    fun deletePref(key: String) {
        preferences.edit().remove(key).apply()
    }
}
