/*
 * Typed wrapper over one SharedPreferences file: the class of each PrefKey picks the matching
 * getter or putter, so callers read and write storage by key. Writes go through apply, except
 * clear, which commits.
 */
package ro.telnotor.common.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

open class PreferencesStorage(
    context: Context,
    fileName: String
) {

    protected val preferences: SharedPreferences =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    operator fun <T> get(key: PrefKey<T>): T? =
        if (preferences.contains(key.name)) {
            // Checking contains first means an unset BooleanPrefKey gives null rather than the
            // false default; reading a name stored under another type makes SharedPreferences
            // throw ClassCastException.
            when (key) {
                is StringPrefKey -> preferences.getString(key.name, null) as T?
                is BooleanPrefKey -> preferences.getBoolean(key.name, false) as T
                is IntPrefKey -> preferences.getInt(key.name, 0) as T
                is LongPrefKey -> preferences.getLong(key.name, 0) as T
                is FloatPrefKey -> preferences.getFloat(key.name, 0f) as T
                is AnyPrefKey -> preferences.all[key.name] as T
                else -> error("Unsupported key: $key")
            }
        } else null

    operator fun <T> set(key: PrefKey<T>, value: T) =
        when (key) {
            is StringPrefKey -> preferences.edit().putString(key.name, value as String).apply()
            is BooleanPrefKey -> preferences.edit().putBoolean(key.name, value as Boolean).apply()
            is IntPrefKey -> preferences.edit().putInt(key.name, value as Int).apply()
            is LongPrefKey -> preferences.edit().putLong(key.name, value as Long).apply()
            is FloatPrefKey -> preferences.edit().putFloat(key.name, value as Float).apply()
            is AnyPrefKey -> preferences.edit().putString(key.name, value?.toString()).apply()
            else -> error("Unsupported key: $key")
        }

    fun delete(vararg keys: PrefKey<*>) {
        // All removals share one editor and one asynchronous write.
        preferences.edit().apply { keys.forEach { remove(it.name) } }.apply()
    }

    @SuppressLint("ApplySharedPref")
    fun clear() {
        // commit writes to disk before returning, unlike the apply used by the other methods.
        preferences.edit().clear().commit()
    }

}
