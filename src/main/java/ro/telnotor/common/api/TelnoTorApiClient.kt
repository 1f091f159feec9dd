package ro.telnotor.common.api

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.ApiClient
import net.zenvevik.json.FluidJson
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

import ro.telnotor.app.BuildConfig
import ro.telnotor.common.services.UserTokenProvider

/**
 * Overrides BuildConfig.API_BASE_URL (ends with "/").
 */
const val API_BASE_URL_PROPERTY = "telnotor.api.baseUrl"

/**
 * Paths resolve against the API base URL. With the base URL property set, an absolute URL on
 * another host goes to {baseUrl}{host}{path}, so every call stays with that server. The user's
 * token goes on every request, and an error reply becomes the exception its "error" code (or
 * else its status) names.
 */
@Singleton
class TelnoTorApiClient @Inject constructor(
    okHttpClient: OkHttpClient,
    private val userTokenProvider: UserTokenProvider,
) : ApiClient(okHttpClient) {

    override fun url(path: String): HttpUrl {
        val baseUrlOverride = System.getProperty(API_BASE_URL_PROPERTY)
        val baseUrl = (baseUrlOverride ?: BuildConfig.API_BASE_URL).toHttpUrl()
        val absolute = path.toHttpUrlOrNull() ?: return baseUrl.resolve(path)!!
        if (baseUrlOverride == null || absolute.host == baseUrl.host) return absolute
        return baseUrl.resolve(absolute.host + absolute.encodedPath + (absolute.encodedQuery?.let { "?$it" } ?: ""))!!
    }

    override fun headers(): Map<String, String> =
        userTokenProvider.getAuthToken()?.let { mapOf("Authorization" to "Bearer $it") } ?: emptyMap()

    override fun error(status: Int, json: FluidJson): Exception = when (json["error"].stringOrNull) {
        "invalid_credentials" -> InvalidCredentials()
        "unconfirmed_user" -> UnconfirmedUserException()
        "password_required" -> PasswordRequiredException()
        "existing_account" -> ExistingAccount()
        "email_already_validated" -> EmailAlreadyValidate(json["email"].stringOrNull.orEmpty())
        "link_expired" -> ValidationLinkExpired(json["email"].stringOrNull.orEmpty())
        "too_early" -> TooEarlyException()
        else -> if (status == 401) UnauthorizedException() else super.error(status, json)
    }
}
