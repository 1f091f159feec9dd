/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity, and sends refreshed registration tokens on through NotificationsService.
 * onMessageReceived picks one of two builders: a message with a data payload goes to
 * showDeepLinkNotification, which copies the destination, content and notification keys into the
 * launch intent as extras, while a message with no data goes to showNotification with the app name
 * as title. Both builders make sure the channel and group exist before posting, and both post
 * under id 1, so each new notification replaces the one before it. onNewToken uploads the token
 * only while a user is logged in.
 */
package ro.telnotor.app.services

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.MainActivity
import ro.telnotor.common.R
import ro.telnotor.common.services.NotificationsService
import ro.telnotor.common.services.UserService

/**
 * Hilt fills the injected fields when the service is created, before any messaging callback here
 * runs.
 */
@AndroidEntryPoint
class PushMessagingService : Hilt_PushMessagingService() {

    @Inject lateinit var userService: UserService
    @Inject lateinit var notificationsService: NotificationsService

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // When the data map has any entries, only the deep-link path can post, so a data message
        // missing destination or content shows nothing, even if it carries a notification body.
        if (remoteMessage.data.isNotEmpty()) {
            val title = remoteMessage.notification?.title ?: "Sample TV"
            if (remoteMessage.data[NOTIFICATION_DESTINATION] != null &&
                remoteMessage.data[NOTIFICATION_CONTENT] != null
            ) {
                val destination = remoteMessage.data[NOTIFICATION_DESTINATION]
                val content = remoteMessage.data[NOTIFICATION_CONTENT]
                val notification = remoteMessage.data[NOTIFICATION_NOTIFICATION]
                val body = remoteMessage.notification?.body ?: "Sample TV"

                // The null checks above let empty strings through, so this also drops a message
                // whose destination or content is an empty string.
                if (content?.isNotEmpty() == true && destination?.isNotEmpty() == true) {
                    showDeepLinkNotification(title, destination, content, notification, body)
                }
            }
        } else {
            if (remoteMessage.notification?.body?.isNotEmpty() == true) {
                showNotification(remoteMessage.notification?.body ?: "")
            }
        }
    }

    private fun showNotification(message: String) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26; creating a channel whose id already exists keeps the
        // user's settings for it, so repeating this for every message changes nothing once it is
        // set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    resources.getString(R.string.channel_id),
                    resources.getString(ro.telnotor.app.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )

            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    resources.getString(R.string.group_id),
                    resources.getString(ro.telnotor.app.R.string.app_name)
                )
            )
        }

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 0xffffffff as an Int is -1, which sets every default flag bit (sound, vibration,
        // lights); from API 26 the channel's settings govern these instead.
        val notificationBuilder = NotificationCompat.Builder(
            this,
            resources.getString(R.string.channel_id)
        )
            .setChannelId(resources.getString(R.string.channel_id))
            .setGroup(resources.getString(R.string.group_id))
            .setSmallIcon(R.drawable.icon_notif)
            .setContentTitle(resources.getString(ro.telnotor.app.R.string.app_name))
            .setAutoCancel(true)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentIntent(pendingIntent)
            .setDefaults(0xffffffff.toInt())

        // Id 1 is shared with showDeepLinkNotification, so either kind replaces whichever
        // notification was posted last.
        notificationManager.notify(1, notificationBuilder.build())
    }

    private fun showDeepLinkNotification(
        title: String,
        destination: String,
        content: String,
        notification: String?,
        message: String
    ) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // The extras reuse the data-payload key names; notification may be null and is then stored
        // as a null extra.
        intent.putExtra(NOTIFICATION_DESTINATION, destination)
        intent.putExtra(NOTIFICATION_CONTENT, content)
        intent.putExtra(NOTIFICATION_NOTIFICATION, notification)

        // PendingIntent matching ignores extras, so with request code 0 and FLAG_UPDATE_CURRENT
        // this rewrites the extras of any live pending intent for MainActivity; FLAG_IMMUTABLE is
        // required from API 31.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    resources.getString(R.string.channel_id),
                    resources.getString(ro.telnotor.app.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )

            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    resources.getString(R.string.group_id),
                    resources.getString(ro.telnotor.app.R.string.app_name)
                )
            )
        }

        val notificationBuilder = NotificationCompat.Builder(
            this,
            resources.getString(R.string.channel_id)
        )
            .setChannelId(resources.getString(R.string.channel_id))
            .setGroup(resources.getString(R.string.group_id))
            .setSmallIcon(R.drawable.icon_notif)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setColor(getColor(ro.telnotor.app.R.color.accent))
            .setContentIntent(pendingIntent)
            .setDefaults(0xffffffff.toInt())

        notificationManager.notify(1, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // A token refreshed while logged out is not sent from here.
        if(userService.loggedIn) {
            // GlobalScope lets the upload outlive this callback; a failure is recorded to
            // Crashlytics rather than thrown out of the coroutine.
            GlobalScope.launch {
                try {
                    notificationsService.updateFirebaseToken(token)
                } catch (ex: Exception) {
                    Firebase.crashlytics.recordException(ex)
                }
            }
        }
    }
}
