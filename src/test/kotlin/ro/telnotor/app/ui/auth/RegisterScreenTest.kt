/*
 * Fills the fields and the two check boxes of RegisterScreen inside AuthHost, in a tall h2000dp
 * configuration, then checks the backend store and the addresses that navToValidation collected.
 * The check helper picks boxes by their position among image buttons, so the terms and newsletter
 * boxes must stay the last two in reading order. The refusal test goes through the checks one at a
 * time and fixes each one before the next can show.
 */
package ro.telnotor.app.ui.auth

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.R
import ro.telnotor.app.ui.auth.register.RegisterScreen
import ro.telnotor.app.ui.auth.register.RegisterViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h2000dp")
class RegisterScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val host = AuthHost()
    private val services = host.services
    private val validations = mutableListOf<String>()

    @After
    fun tearDown() = services.stop()

    private fun open() = host.show {
        RegisterScreen(
            onBackClick = {}, navToValidation = { validations += it }, navToContactUs = {}, navToWebView = {}, navToPdfWebView = {},
            model = RegisterViewModel(services.userService),
        )
    }

    private fun fill(email: String, password: String) {
        composeRule.type(host.text(R.string.register_input_email), email)
        composeRule.type(host.text(R.string.register_input_first_name), "Ana")
        composeRule.type(host.text(R.string.register_input_last_name), "Pop")
        composeRule.type(host.text(R.string.register_input_password), password)
    }

    /** The terms box, then the newsletter box. */
    private fun check(box: Int) = composeRule.buttons(imageButton).takeLast(2)[box].performClick()

    private fun register() = composeRule.tap(host.text(R.string.register_btn))

    @Test
    fun `a registration sends the names and the newsletter choice, then opens e-mail validation`() {
        open()
        fill("nou@tvapp.example", "parola1")
        // check(0) ticks the terms box and check(1) ticks the newsletter box.
        check(0)
        check(1)
        register()
        composeRule.await { validations.isNotEmpty() }
        assertEquals(listOf("nou@tvapp.example"), validations)
        val user = services.backend.store.userByEmail("nou@tvapp.example")!!
        // The names are stored as typed, and the ticked newsletter box is stored as 1.
        assertEquals(listOf("Ana", "Pop", 1), listOf(user.firstname, user.lastname, user.newsletter))
    }

    @Test
    fun `the field checks, the password rule, the terms box and an existing account stop a registration`() {
        open()
        register()
        for (error in listOf(R.string.register_email_error, R.string.register_first_name_error, R.string.register_last_name_error, R.string.register_password_error)) {
            composeRule.awaitText(host.text(error))
        }
        // parolaa fails the password rule even though every other field now passes.
        fill("abonat@tvapp.example", "parolaa")
        register()
        composeRule.awaitText(host.text(R.string.register_invalid_password))

        composeRule.type(host.text(R.string.register_input_password), "parola1")
        register()
        // With a valid password, the terms box is still unticked, so its dialog stops the form.
        composeRule.awaitText(host.text(R.string.register_not_agree))
        composeRule.tap(host.text(R.string.generic_understand))

        check(0)
        register()
        // The existing-account dialog only shows once every earlier check passes, and even then
        // nothing goes to validation.
        composeRule.awaitText(host.text(R.string.register_existing_account_title))
        assertTrue(validations.isEmpty())
    }
}
