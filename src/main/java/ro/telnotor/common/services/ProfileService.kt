/*
 * getServiceCode sends the user id together with the device brand, model and OS release, the fixed
 * OS name "Android", the caller's device type and app version, and a label built from the version,
 * e.g. "2.1" gives "APP v2.1". It returns the server's code. verifyAuthorizationCode forwards a
 * code to the TV API.
 */
package ro.telnotor.common.services

import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.TvApi
import ro.telnotor.common.api.endpoints.UserApi

@Singleton
class ProfileService @Inject constructor(
    private val userApi: UserApi,
    private val tvApi: TvApi
) {

    suspend fun getServiceCode(
        userId: Long,
        deviceType: String,
        appVersion: String
    ): String {
        return userApi.getServiceCode(
            userId,
            Build.BRAND,
            Build.MODEL,
            "Android",
            Build.VERSION.RELEASE,
            deviceType,
            appVersion,
            "APP v$appVersion"
        )
    }

    suspend fun verifyAuthorizationCode(
        code: String
    ) {
        return tvApi.verifyAuthorizationCode(code)
    }
}
