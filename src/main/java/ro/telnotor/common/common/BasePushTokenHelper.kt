/*
 * Contract for a suspending push-token lookup; implementations may return null.
 */
package ro.telnotor.common.common

import android.content.Context

abstract class BasePushTokenHelper {
    abstract suspend fun getPushToken(context: Context): String?
}
