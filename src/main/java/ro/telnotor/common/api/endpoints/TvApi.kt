/*
 * Sends a PUT for a TV authorization code to the tvcodes path and ignores whatever the reply
 * holds.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.put

import ro.telnotor.common.api.TelnoTorApiClient

@Singleton
class TvApi @Inject constructor(private val apiClient: TelnoTorApiClient) {

    suspend fun verifyAuthorizationCode(code: String) {
        return apiClient.put("tvcodes/$code") { }
    }
}
