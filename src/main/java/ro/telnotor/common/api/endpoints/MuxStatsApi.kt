/*
 * Reports whether versions/mux marks itself active, returning true only when the active field
 * equals 1.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.ApiException
import net.zenvevik.apiclient.get

import ro.telnotor.common.api.TelnoTorApiClient

@Singleton
class MuxStatsApi @Inject constructor(
    private val apiClient: TelnoTorApiClient
) {
    suspend fun getMuxStatus(): Boolean {
        // A non-null err string in the reply is thrown as an ApiException before active is read.
        return apiClient.get(
           "versions/mux",
            checkError = {
                it.get("err").getStringOrNull()?.let { error ->
                    throw ApiException(error)
                }
            }
        ) { it.get("active").getInt() == 1 }
    }
}
