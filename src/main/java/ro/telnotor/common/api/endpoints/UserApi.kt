/*
 * Wraps the user-related endpoints of the injected API client. Each suspend method sends one GET
 * or POST and maps the JSON reply in its trailing lambda; form bodies are built with formBody.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.User

@Singleton
class UserApi @Inject constructor(private val apiClient: TelnoTorApiClient) {

    suspend fun getUser(): User = apiClient.get("siteusers/me?_includes=orders") {
        it["data"].toUser()
    }

    /**
     * Each argument is sent as one form field under a server key, for example brandName as make
     * and deviceType as type. The result is read from data.code in the reply.
     */
    suspend fun getServiceCode(
        userId: Long,
        brandName: String,
        deviceModel: String,
        osName: String,
        osVersion: String,
        deviceType: String,
        appVersion: String,
        browser: String
    ): String = apiClient.post(
        path = "servicecodes",
        body = formBody {
            value("siteuser_id", userId)
            value("make", brandName)
            value("model", deviceModel)
            value("os_name", osName)
            value("os_version", osVersion)
            value("type", deviceType)
            value("app_version", appVersion)
            value("browser", browser)
        }
    ) {
        it["data"]["code"].string
    }

    suspend fun rateApp(rating: Int) {
        apiClient.post(
            path = "siteuser-rating",
            body = formBody { value("data", rating.toString()) }
        ) { }
    }

    /**
     * The token is read from the top-level url field, not from under data as in the other replies
     * here.
     */
    suspend fun getDevicesExternalToken(): String = apiClient.get("devices-external/") {
        it["url"].string
    }
}
