/*
 * Requests the HMS push token with scope HCM for the app id read from AGConnect config key
 * client/app_id, running both steps on Dispatchers.IO.
 */
package ro.telnotor.common.common

import android.content.Context
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PushTokenHelper : BasePushTokenHelper() {
    override suspend fun getPushToken(context: Context): String =
        withContext(Dispatchers.IO) {
            val appId = AGConnectOptionsBuilder().build(context).getString("client/app_id")
            HmsInstanceId.getInstance(context).getToken(appId, "HCM")
        }
}
