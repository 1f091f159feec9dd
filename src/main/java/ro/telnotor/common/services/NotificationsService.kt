/*
 * Registers the device's Firebase push token with the backend and keeps a local copy of the
 * server's notification configuration: its id and two on/off flags. When no configuration id is
 * stored, updateFirebaseToken goes through getDeviceConfigurations, which looks the configuration
 * up by the current token and creates one if the server returns none. Otherwise it sends the
 * stored id with the new token. Each configuration the server returns is passed to
 * setNotificationPref, so the stored id and flags follow the latest reply. The flag getters read
 * only that local copy.
 */
package ro.telnotor.common.services

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ro.telnotor.common.api.endpoints.NotificationsApi
import ro.telnotor.common.models.NotificationConfiguration
import ro.telnotor.common.storage.AppStorage
import ro.telnotor.common.storage.BooleanPrefKey
import ro.telnotor.common.storage.LongPrefKey
import ro.telnotor.common.utils.orFalse

@Singleton
class NotificationsService @Inject constructor(
    private val notificationsApi: NotificationsApi,
    private val appStorage: AppStorage,
) {
    /**
     * Sent as the device type on create, update and mark calls.
     */
    private val deviceType = "android"
    private val firebaseMessaging = Firebase.messaging

    suspend fun registerPushToken() {
        val currentFirebaseToken = firebaseMessaging.token.await()
        updateFirebaseToken(currentFirebaseToken)
    }

    /**
     * False while nothing is stored, which is the case before any configuration has been saved.
     */
    val generalNotificationsOn: Boolean
        get() = appStorage.get(KEY_GENERAL_NOTIFICATIONS).orFalse()

    val showsNotificationsOn: Boolean
        get() = appStorage.get(KEY_SHOWS_NOTIFICATIONS).orFalse()

    /**
     * Null until setNotificationPref has stored a configuration id.
     */
    val configurationId get() = appStorage.get(KEY_CONFIGURATION_ID)

    suspend fun getDeviceConfigurations() : NotificationConfiguration {
        val currentFirebaseToken = firebaseMessaging.token.await()
        val result = notificationsApi.getConfigurations(currentFirebaseToken)
        if (result == null) { //If config for current token not found then create new one
            return createDeviceConfiguration()
        } else {
            // The found configuration is stored first and then sent back with the current token
            // and the stored user id. That update stores the server's reply again.
            setNotificationPref(result)
            updateDeviceConfiguration(configId = result.id, token = currentFirebaseToken)
            return result
        }
    }

    private suspend fun createDeviceConfiguration() : NotificationConfiguration {
        val currentFirebaseToken = firebaseMessaging.token.await()

        // The stored user id is converted through its string form. A missing or non-numeric value
        // becomes null, and the configuration is then created without a user.
        val userId = appStorage.get(getKEY_USER_ID())?.toString()?.toLongOrNull()
        val result = notificationsApi.createDeviceConfiguration(currentFirebaseToken, userId, deviceType)
        setNotificationPref(result)

        return result
    }

    suspend fun updateDeviceConfiguration(
        configId: Long,
        token: String? = null,
        generalNotificationsOn: Boolean? = null,
        showsNotificationsOn: Boolean? = null,
    ) {
        // Each null argument falls back: the token to a fresh Firebase fetch, and each flag to its
        // stored value, or false if unset. For example, updateDeviceConfiguration(5,
        // generalNotificationsOn = true) sends the stored shows flag and changes only the general
        // one.
        val firebaseToken = token ?: firebaseMessaging.token.await()
        val userId = appStorage.get(getKEY_USER_ID())?.toString()?.toLongOrNull()
        val generalNotifications = generalNotificationsOn ?: appStorage.get(KEY_GENERAL_NOTIFICATIONS).orFalse()
        val showsNotifications = showsNotificationsOn ?: appStorage.get(KEY_SHOWS_NOTIFICATIONS).orFalse()
        val result = notificationsApi.updateDeviceConfiguration(
            configurationId = configId,
            token = firebaseToken,
            userId = userId,
            deviceType = deviceType,
            generalNotificationsOn = generalNotifications,
            showsNotificationsOn = showsNotifications,
        )
        setNotificationPref(result)
    }

    /**
     * All three keys are written from the same response.
     */
    private fun setNotificationPref(config: NotificationConfiguration) {
        appStorage.set(KEY_CONFIGURATION_ID, config.id)
        appStorage.set(KEY_GENERAL_NOTIFICATIONS, config.generalNotificationsOn)
        appStorage.set(KEY_SHOWS_NOTIFICATIONS, config.showsNotificationsOn)
    }

    suspend fun updateFirebaseToken(token: String) {
        if (appStorage.get(KEY_CONFIGURATION_ID) == null) { //Null until a configuration is stored, use getDeviceConfigurations
            getDeviceConfigurations()
        } else {
            // Only the token is passed, so both flags fall back to their stored values inside
            // updateDeviceConfiguration.
            updateDeviceConfiguration(appStorage.get(KEY_CONFIGURATION_ID)!!, token)
        }
    }

    suspend fun markNotification(notificationId: Long) {
        // Sends only the notification id and device type, and local storage is left unchanged.
        notificationsApi.markNotification(notificationId = notificationId,
            deviceType = deviceType)
    }

}

/**
 * Internal visibility lets other code in this module read these flags directly.
 */
internal val KEY_GENERAL_NOTIFICATIONS = BooleanPrefKey("KEY_GENERAL_NOTIFICATIONS")
internal val KEY_SHOWS_NOTIFICATIONS = BooleanPrefKey("KEY_SHOWS_NOTIFICATIONS")
private val KEY_CONFIGURATION_ID = LongPrefKey("KEY_CONFIGURATION_ID")
/**
 * Public accessor for the otherwise private key.
 */
fun getKEY_CONFIGURATION_ID() = KEY_CONFIGURATION_ID

// Resumes with an empty string when the task fails.
private suspend fun Task<String>.await(): String = suspendCoroutine { continuation ->
    addOnSuccessListener { id -> continuation.resume(id) }
    addOnFailureListener { continuation.resume("") }
}
