/*
 * Drives PushMessagingService directly with hand-built RemoteMessages, then reads back what the
 * Robolectric shadow of NotificationManager holds and what reached the backend store in Services.
 * Robolectric.setupService creates the service and runs its onCreate, so it is ready when each
 * test calls it. JUnit builds a new instance for each test, so each test gets fresh Services and a
 * fresh service, and @After stops the services. Posted notifications pile up across calls within
 * one test, which is why the first test cancels them all before it checks that a later message
 * posts nothing.
 */
package ro.telnotor.app.services

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ro.telnotor.app.App
import ro.telnotor.app.ui.MainActivity
import ro.telnotor.app.ui.profile.login
import ro.telnotor.common.services.Services

/** The service as Firebase starts it in the real App, with Hilt, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PushMessagingServiceTest {
    private val services = Services()
    private val service = Robolectric.setupService(PushMessagingService::class.java)
    private val manager = services.context.getSystemService(NotificationManager::class.java)
    /**
     * The shadow's allNotifications lists what is currently posted, so cancelAll empties it
     * between the checks.
     */
    private val notifications = shadowOf(manager)

    @After
    fun stop() = services.stop()

    /**
     * Each pair becomes a plain data entry. A non-null body also sets the two gcm.n keys, so the
     * message carries a notification with that body, while body = null gives a data-only message.
     */
    private fun message(vararg data: Pair<String, String>, body: String? = null) = RemoteMessage(Bundle().apply {
        data.forEach { (key, value) -> putString(key, value) }
        body?.let { putString("gcm.n.e", "1"); putString("gcm.n.body", it) }
    })

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun `a received message posts its notification, whose tap hands its link to MainActivity`() {
        service.onMessageReceived(message(NOTIFICATION_DESTINATION to "emisiune", NOTIFICATION_CONTENT to "casa-verde", NOTIFICATION_NOTIFICATION to """{"id": 7}""", body = "Episod nou"))
        val posted = notifications.allNotifications.single()
        assertEquals("Episod nou", posted.text())
        // savedIntent is the Intent the PendingIntent was built from, so its component and extras
        // are exactly what a tap would deliver.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals(listOf("emisiune", "casa-verde", """{"id": 7}"""), listOf(NOTIFICATION_DESTINATION, NOTIFICATION_CONTENT, NOTIFICATION_NOTIFICATION).map { tap.getStringExtra(it) })

        // A link without a destination is dropped; a message with only a notification posts its body.
        manager.cancelAll()
        // An empty destination counts as no destination: this message has a body and still posts
        // nothing.
        service.onMessageReceived(message(NOTIFICATION_DESTINATION to "", NOTIFICATION_CONTENT to "casa-verde", body = "Episod nou"))
        assertTrue(notifications.allNotifications.isEmpty())
        service.onMessageReceived(message(body = "Salut"))
        assertEquals("Salut", notifications.allNotifications.single().text())
    }

    @Test
    fun `a new token goes to the device's push configuration while a user is logged in`() {
        services.login("abonat@tvapp.example")
        service.onNewToken("token-2")
        // The token reaches the store asynchronously, so waitUntil polls. The read holds the
        // store's lock, and single() also fails unless there is exactly one push configuration.
        services.waitUntil { synchronized(services.backend.store) { services.backend.store.pushConfigs.single().token } == "token-2" }
    }
}
