/*
 * Tests LoginScreen inside AuthHost: e-mail sign-in, its refusals on the screen and from the
 * backend, and the Facebook button, whose activity result the test injects through the Robolectric
 * activity shadow. Success is read in two places: the AppNavController state turning to
 * AppNav.Main, and the user that userService loads. The screen's navToValidation callback appends
 * to validations, so a test can check which address was sent to e-mail validation without opening
 * that screen.
 */
package ro.telnotor.app.ui.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ro.telnotor.app.R
import ro.telnotor.app.services.AppNav
import ro.telnotor.app.ui.auth.login.LoginScreen
import ro.telnotor.app.ui.auth.login.LoginViewModel
import ro.telnotor.app.ui.auth.login.facebook.FACEBOOK_RESULT_ERROR
import ro.telnotor.app.ui.auth.login.facebook.FacebookLoginActivity
import ro.telnotor.app.ui.auth.login.facebook.KEY_EMAIL
import ro.telnotor.app.ui.auth.login.facebook.KEY_FIRST_NAME
import ro.telnotor.app.ui.auth.login.facebook.KEY_ID
import ro.telnotor.app.ui.auth.login.facebook.KEY_LAST_NAME

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1000dp")
class LoginScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val host = AuthHost()
    private val services = host.services
    private val validations = mutableListOf<String>()

    @After
    fun tearDown() = services.stop()

    private fun open() = host.show {
        LoginScreen(
            onCloseClick = {}, isExtended = false, onRegisterClick = {}, onForgotPasswordClick = {}, onOrangeLoginClick = {},
            navToValidation = { validations += it }, navToContactUs = {}, model = LoginViewModel(services.userService),
        )
    }

    private fun signIn(email: String, password: String) {
        composeRule.type(host.text(R.string.login_input_email), email)
        composeRule.type(host.text(R.string.login_input_password), password)
        composeRule.tap(host.text(R.string.login_connect_btn))
    }

    /**
     * appNavState stays null until a sign-in succeeds, as the refusal test checks, and this waits
     * for it to become Main.
     */
    private fun awaitMain() = composeRule.await { host.appNav.appNavState.value == AppNav.Main }

    private fun user() = services.run { services.userService.awaitUser() }

    @Test
    fun `an e-mail sign-in loads the user and opens the app`() {
        open()
        signIn("abonat@tvapp.example", "parola123")
        awaitMain()
        assertEquals("abonat@tvapp.example", user().email)
    }

    @Test
    fun `empty fields and a malformed e-mail are stopped on the screen`() {
        open()
        // One tap with both fields empty shows both the e-mail and the password error.
        composeRule.tap(host.text(R.string.login_connect_btn))
        composeRule.awaitText(host.text(R.string.login_email_error))
        composeRule.awaitText(host.text(R.string.login_password_error))

        signIn("abonat.tvapp.example", "parola123")
        composeRule.awaitText(host.text(R.string.login_invalid_email))
        // A refused attempt leaves no session and no navigation.
        assertFalse(services.userService.loggedIn)
        assertNull(host.appNav.appNavState.value)
    }

    @Test
    fun `wrong credentials get their dialog and an unconfirmed user goes to e-mail validation`() {
        open()
        signIn("abonat@tvapp.example", "gresita1")
        composeRule.awaitText(host.text(R.string.login_invalid_credentials_title))
        composeRule.tap(host.text(R.string.login_invalid_credentials_btn))
        composeRule.onAllNodes(hasText(host.text(R.string.login_invalid_credentials_title))).assertCountEquals(0)

        // The spaces around the address are trimmed: validations receives the bare address, and
        // the user still does not get signed in.
        signIn(" neconfirmat@tvapp.example ", "parola123")
        composeRule.await { validations.isNotEmpty() }
        assertEquals(listOf("neconfirmat@tvapp.example"), validations)
        assertFalse(services.userService.loggedIn)
    }

    private fun facebookResult(code: Int, email: String = "facebook@tvapp.example") {
        // Picks the second-to-last unlabelled icon in reading order as the Facebook button, so
        // reordering the sign-in icons changes which one is clicked.
        composeRule.buttons(iconButton).takeLast(2).first().performClick()
        // The shadow records the started activity without running it. receiveResult then delivers
        // code and the extras as that activity's reply to the screen.
        val started = shadowOf(host.activity).nextStartedActivityForResult
        assertEquals(FacebookLoginActivity::class.java.name, started.intent.component?.className)
        shadowOf(host.activity).receiveResult(
            started.intent, code,
            Intent().putExtra(KEY_ID, "100200300").putExtra(KEY_EMAIL, email).putExtra(KEY_FIRST_NAME, "Ioana").putExtra(KEY_LAST_NAME, "Facebook"),
        )
    }

    @Test
    fun `the Facebook button's result signs the Facebook user in`() {
        open()
        facebookResult(Activity.RESULT_OK)
        awaitMain()
        // The id 100200300 passed under KEY_ID becomes the user's numeric facebookId.
        assertEquals(100200300L, user().facebookId)
    }

    @Test
    fun `a Facebook error and a Facebook e-mail that has a password get their dialogs`() {
        open()
        // FACEBOOK_RESULT_ERROR gets the connect-error dialog, which is closed with its button
        // before the next attempt.
        facebookResult(FACEBOOK_RESULT_ERROR)
        composeRule.awaitText(host.text(R.string.facebook_connect_error))
        composeRule.tap(host.text(R.string.generic_understand))

        // An e-mail that already belongs to a password account is not signed in through Facebook;
        // the screen shows the existing-password message instead.
        facebookResult(Activity.RESULT_OK, email = "abonat@tvapp.example")
        composeRule.awaitText(host.text(R.string.login_existing_password))
        assertFalse(services.userService.loggedIn)
    }
}
