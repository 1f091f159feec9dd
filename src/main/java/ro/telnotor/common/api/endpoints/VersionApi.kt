/*
 * Checks the running app version with the server by posting it as a form with a fixed Platform
 * header of android. It builds an AppVersion from the data object when the reply has one.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.AppVersion

/**
 * A null currentVersion is passed unchanged to formBody as the version value.
 */
@Singleton
class VersionApi @Inject constructor(private val apiClient: TelnoTorApiClient) {

    /**
     * Returns null when the response holds no data. Only skipButtonText may be missing and falls
     * back to empty.
     */
    suspend fun checkVersion(currentVersion: String?): AppVersion? =
        apiClient.post(
            path = "api-version/",
            headers = mapOf("Platform" to "android"),
            body = formBody { value("version", currentVersion) }
        ) { json ->
            json["data"].orNull?.let { data ->
                AppVersion(
                    title = data["title"].string,
                    description = data["description"].string,
                    skipButtonText = data["skipButtonText"].stringOrNull.orEmpty(),
                    downloadButtonText = data["downloadButtonText"].string
                )
            }
        }
}
