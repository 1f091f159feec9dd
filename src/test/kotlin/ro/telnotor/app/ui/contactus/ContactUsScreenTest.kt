/*
 * Drives ContactUsScreen as an anonymous user, with helpers from the profile tests that sign in,
 * show the screen and close screens afterwards. Tickets are read as copies taken under the store's
 * lock. Fields are found by their position among text inputs, and buttons and messages by their
 * English text, so the test depends on the default locale's strings.
 */
package ro.telnotor.app.ui.contactus

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.profile.contactUsService
import ro.telnotor.app.ui.profile.closeScreens
import ro.telnotor.app.ui.profile.login
import ro.telnotor.app.ui.profile.loginAnonymous
import ro.telnotor.app.ui.profile.show
import ro.telnotor.common.services.Services

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class ContactUsScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()
    /**
     * Each access copies the list under the store's lock, so a count or ticket read from it is a
     * snapshot taken at that moment.
     */
    private val tickets get() = synchronized(services.backend.store) { services.backend.store.tickets.toList() }

    @After
    fun tearDown() {
        closeScreens()
        services.stop()
    }

    private fun showContactUs(onBack: () -> Unit = {}) = services.show {
        ContactUsScreen(model = ContactUsViewModel(services.userService, services.contactUsService), onBackClick = onBack)
    }

    @Test
    fun `a guest's message is sent with the typed e-mail once the fields pass their checks`() {
        services.loginAnonymous()
        var backs = 0
        showContactUs { backs++ }
        // The e-mail field is taken as the first text input and the message as the second.
        val email = composeRule.onAllNodes(hasSetTextAction())[0]
        val message = composeRule.onAllNodes(hasSetTextAction())[1]

        // An empty send shows both required-field messages. The malformed address afterwards is
        // refused too, so no ticket is stored.
        composeRule.onNodeWithText("Send").performClick()
        composeRule.onNodeWithText("Enter your email address").assertExists()
        composeRule.onNodeWithText("This field is required").assertExists()
        email.performTextInput("cineva")
        message.performTextInput("Nu merge canalul")
        composeRule.onNodeWithText("Send").performClick()
        composeRule.onNodeWithText("Enter a valid email address").assertExists()
        assertEquals(0, tickets.size)

        // performTextReplacement replaces the whole text, whereas performTextInput would add to
        // the cineva already typed.
        email.performTextReplacement("cineva@tvapp.example")
        composeRule.onNodeWithText("Send").performClick()
        // Sending is asynchronous, so the test polls for the confirmation for up to ten seconds.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(androidx.compose.ui.test.hasText("Message sent")).fetchSemanticsNodes().isNotEmpty() }
        val ticket = tickets.single()
        // The ticket has a fixed subject and device_type, along with the e-mail and the message
        // the guest typed.
        assertEquals("Mesaj primit din aplicatie", ticket["subject"])
        assertEquals("cineva@tvapp.example", ticket["email"])
        assertEquals("Nu merge canalul", ticket["description"])
        assertEquals("smartphone", ticket["device_type"])
        // The confirmation's Got it button calls onBackClick exactly once.
        composeRule.onNodeWithText("Got it").performClick()
        assertEquals(1, backs)
    }
}
