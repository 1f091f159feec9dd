/*
 * Keeps the auth token in app storage under a single preference key. Saving replaces the previous
 * value, and reading returns null when no token is stored.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton

import ro.telnotor.common.storage.AppStorage
import ro.telnotor.common.storage.StringPrefKey

private val AUTH_TOKEN_PREF_KEY = StringPrefKey("KEY_USER_TOKEN")

@Singleton
class UserTokenProvider @Inject constructor(
    private val localStorage: AppStorage,
) {

    fun getAuthToken(): String? {
        return  localStorage.get(AUTH_TOKEN_PREF_KEY)
    }

    fun saveToken(token: String) {
        localStorage.set(AUTH_TOKEN_PREF_KEY, token)
    }

    fun deleteToken() {
        localStorage.delete(AUTH_TOKEN_PREF_KEY)
    }

}
