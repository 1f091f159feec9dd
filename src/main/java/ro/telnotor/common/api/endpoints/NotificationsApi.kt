/*
 * Manages a device's push-notification configuration on the push-notifications endpoint: lookup by
 * token, creation and update. It also reports user actions on a single notification. Create and
 * update parse the reply's data object with toNotificationConfiguration. The lookup does the same
 * for each item of the data array.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post
import net.zenvevik.apiclient.put

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.NotificationConfiguration
import ro.telnotor.common.utils.convertToString

@Singleton
class NotificationsApi @Inject constructor(private val apiClient: TelnoTorApiClient) {
    suspend fun getConfigurations(token: String): NotificationConfiguration? {
        return apiClient.get(
            "push-notifications",
            params = mapOf(
                "token" to token
            )
        ) {
            // When several configurations come back, the last one passing isAnAndroidConfiguration
            // wins. If none match or the data array is missing, the result is null.
            it.get("data").getArrayOrNull()?.let {
                it.map {
                    it.toNotificationConfiguration()
                }.findLast(NotificationConfiguration::isAnAndroidConfiguration)
            }
        }
    }

    suspend fun createDeviceConfiguration(
        token: String,
        userId: Long?,
        deviceType: String
    ): NotificationConfiguration {
        // A new configuration starts with both general and new-content notifications sent as Y,
        // and userId may be null.
        return apiClient.post("push-notifications", body = formBody {
            "token" value token
            "siteuser_id" value userId
            "device_type" value deviceType
            "notif_general" value "Y"
            "notif_new_content" value "Y"
        }) {
            it.get("data").toNotificationConfiguration()
        }
    }


    suspend fun updateDeviceConfiguration(
        configurationId: Long,
        token: String,
        userId: Long?,
        deviceType: String,
        generalNotificationsOn: Boolean,
        showsNotificationsOn: Boolean
    ): NotificationConfiguration {
        // The configuration id goes in the path, and both Boolean switches are sent as strings
        // through convertToString.
        return apiClient.put("push-notifications/${configurationId}", body = formBody {
            "token" value token
            "siteuser_id" value userId
            "device_type" value deviceType
            "notif_general" value generalNotificationsOn.convertToString()
            "notif_new_content" value showsNotificationsOn.convertToString()
        }) {
            it.get("data").toNotificationConfiguration()
        }
    }

    /**
     * Reports an action on a notification, which is click unless another action is passed. The
     * reply is ignored.
     */
    suspend fun markNotification(notificationId: Long, deviceType: String, action: String = "click") {
        return apiClient.post("notification-action", body = formBody {
            "notification_id" value notificationId
            "device_type" value deviceType
            "action" value action
        }) { }
    }
}
