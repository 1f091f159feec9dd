/*
 * Holds notification flags for one device type; only the exact, case-sensitive string "android"
 * counts as Android.
 */
package ro.telnotor.common.models

data class NotificationConfiguration(
    val id: Long,
    val generalNotificationsOn: Boolean,
    val showsNotificationsOn: Boolean,
    val deviceType: String
) {
    fun isAnAndroidConfiguration() = deviceType == "android"
}
