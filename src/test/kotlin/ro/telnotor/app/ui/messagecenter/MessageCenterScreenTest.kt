/*
 * A Robolectric test opens the message center for a subscriber and checks the message states.
 * After loading, every message is marked seen. A tap marks that message clicked, logs an analytics
 * event, closes the screen and passes a destination through the `DeepLinks` flow.
 */
package ro.telnotor.app.ui.messagecenter

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.DeepLinks
import ro.telnotor.app.ui.showScreen
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.common.models.MessageStatus
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.getSuccess

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageCenterScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    @Test
    fun `a tapped message is marked read, logged and opens its channel`() {
        services.run { services.userService.login("abonat@tvapp.example", "parola123") }
        val model = MessageCenterViewModel(services.messagesCenterService, services.userService)
        // The screen sends its destination into this flow through `DeepLinks`; it stays null until
        // a message is tapped.
        val sent = MutableStateFlow<NavDestination?>(null)
        val opened = mutableListOf<String>()
        showScreen(DeepLinks(sent)) {
            MessageCenterScreen(
                model = model, onBackClicked = { opened += "back" }, navigateToAuth = { opened += "auth" },
                navToWebView = { opened += "web:$it" }, navToDestination = { opened += it },
            )
        }
        // The message text is matched as a substring, because its row holds more text than the
        // title.
        services.waitUntil { composeRule.onAllNodesWithText("Meci în direct", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // Every shown message is marked seen once the list is loaded.
        services.waitUntil { model.messagesFlow.value.getSuccess().all { it.status == MessageStatus.SEEN } }

        composeRule.onNodeWithText("Meci în direct", substring = true).performClick()
        services.waitUntil { model.messagesFlow.value.getSuccess().any { it.status == MessageStatus.CLICKED } }
        assertEquals(listOf("Meci în direct"), model.messagesFlow.value.getSuccess().filter { it.status == MessageStatus.CLICKED }.map { it.title })
        // Only the back callback fired: the destination goes through `sent`, not
        // `navToDestination`.
        assertEquals(listOf("back"), opened)
        // The last logged event carries the title after a fixed prefix as its item name.
        assertEquals("OpenMessage_Meci în direct", Firebase.analytics.loggedEvents.last().second?.getString(FirebaseAnalytics.Param.ITEM_NAME))
        services.waitUntil { sent.value != null }
    }
}
