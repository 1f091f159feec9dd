/*
 * Shows the auth screens one at a time inside AuthHost and checks what reaches the backend: mails
 * sent, accounts confirmed, and the user that userService loads afterwards. Each test drives the
 * UI through the tap, type and await helpers, which idle the main looper while they poll, and
 * reads results through services.run and services.backend. The done counter records each back or
 * navigation callback a screen fires, so awaiting a given count proves both that the call happened
 * and how often.
 */
package ro.telnotor.app.ui.auth

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.net.toUri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ro.telnotor.app.R
import ro.telnotor.app.services.AppNav
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationScreen
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginScreen
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginScreen
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordScreen
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel
import ro.telnotor.app.ui.updatepassword.UpdatePasswordScreen
import ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel

/** Password reset and update, e-mail validation and the Orange and FocusSat web logins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1000dp")
class AuthFlowsTest {

    /**
     * An empty compose rule starts no activity of its own; it finds the hierarchies that
     * AuthHost.show sets up.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val host = AuthHost()
    private val services = host.services
    /**
     * Incremented by onBackClick or navToAuth of the screen under test, and it starts at 0 in each
     * test.
     */
    private var done = 0

    @After
    fun tearDown() = services.stop()

    private fun text(id: Int) = host.text(id)

    private fun user() = services.run { services.userService.awaitUser() }

    @Test
    fun `a password reset mails the link, after the e-mail checks and an unknown address's dialog`() {
        host.show { ResetPasswordScreen(onBackClick = { done++ }, model = ResetPasswordViewModel(services.userService)) }
        val field = text(R.string.reset_password_input_email)
        // A tap with the field empty shows the required-field error, and a malformed address then
        // shows the invalid-email one, both before any backend call.
        composeRule.tap(text(R.string.reset_password_btn))
        composeRule.awaitText(text(R.string.reset_password_email_error))
        composeRule.type(field, "abonat.tvapp.example")
        composeRule.tap(text(R.string.reset_password_btn))
        composeRule.awaitText(text(R.string.reset_invalid_email))

        // An address with no account opens the error dialog. Its button closes the dialog so that
        // the form can be submitted again.
        composeRule.type(field, "nimeni@tvapp.example")
        composeRule.tap(text(R.string.reset_password_btn))
        composeRule.awaitText(text(R.string.reset_password_error_title))
        composeRule.tap(text(R.string.reset_password_error_btn))

        composeRule.type(field, "abonat@tvapp.example")
        composeRule.tap(text(R.string.reset_password_btn))
        composeRule.awaitText(text(R.string.reset_password_success_title))
        composeRule.tap(text(R.string.reset_password_success_btn))
        composeRule.await { done == 1 }
        // Exactly one mail exists, to the known account with subject password, so the empty,
        // malformed and unknown attempts mailed nothing.
        assertEquals(listOf("abonat@tvapp.example" to "password"), services.backend.mails.map { it.to to it.subject })
    }

    @Test
    fun `the reset link's values set a new password that matches its confirmation`() {
        // The reset goes straight through userService, so the mail and its link exist before the
        // screen is shown.
        services.run { services.userService.resetPassword("abonat@tvapp.example") }
        // The link's query parameters h, t and v become the screen's first, second and third
        // values unchanged.
        val link = services.backend.mails.single().link.toUri()
        host.show {
            UpdatePasswordScreen(
                onBackClick = {}, navToAuth = { done++ }, firstValue = link.getQueryParameter("h"), secondValue = link.getQueryParameter("t"),
                thirdValue = link.getQueryParameter("v"), navToContactUs = {}, vm = UpdatePasswordViewModel(services.userService),
            )
        }
        composeRule.type(text(R.string.update_password_input), "parola")
        composeRule.tap(text(R.string.login_connect_btn))
        // A first password of parola fails the screen's password rule before the confirmation is
        // compared at all.
        composeRule.awaitText(text(R.string.register_invalid_password))
        composeRule.type(text(R.string.update_password_input), "noua123")
        composeRule.type(text(R.string.update_password_input_confirm), "noua124")
        composeRule.tap(text(R.string.login_connect_btn))
        // A mismatched confirmation shows only a toast and no composable, so the check reads
        // ShadowToast instead of the semantics tree.
        assertEquals("Parolele nu coincid", ShadowToast.getTextOfLatestToast())

        composeRule.type(text(R.string.update_password_input_confirm), "noua123")
        composeRule.tap(text(R.string.login_connect_btn))
        composeRule.awaitText(text(R.string.update_password_success_title))
        composeRule.tap(text(R.string.update_password_success_btn))
        composeRule.await { done == 1 }
        // A fresh login with the new password shows that the backend stored it.
        services.run { services.userService.login("abonat@tvapp.example", "noua123") }
        assertEquals("abonat@tvapp.example", user().email)
    }

    /**
     * Shows the validation screen for the unconfirmed account and returns its view model, so a
     * test can call confirmEmail on it later. When an ehash is given, the screen confirms on its
     * own, as the next test expects.
     */
    private fun validation(ehash: String? = null): EmailValidationViewModel {
        val model = EmailValidationViewModel(services.userService)
        host.show {
            EmailValidationScreen(
                showInfo = true, ehash = ehash, email = "neconfirmat@tvapp.example", onCloseClick = {}, navToAuth = { done++ }, navToContactUs = {}, model = model,
            )
        }
        return model
    }

    @Test
    fun `a link's ehash confirms the address, a second confirmation leads to sign-in, a resend is told it is validated`() {
        // The ehash passed in confirms without a tap: the success title appears and the stored
        // user is marked confirmed.
        val model = validation(ehash = "ehash-neconfirmat")
        composeRule.awaitText(text(R.string.email_validation_success_title))
        assertTrue(services.backend.store.userByEmail("neconfirmat@tvapp.example")!!.confirmed)
        composeRule.tap(text(R.string.email_validation_success_auth))
        composeRule.await { done == 1 }

        // Confirming the same ehash a second time still shows success and fires navToAuth again.
        // The resend that follows is answered with the already-confirmed title instead.
        model.confirmEmail("ehash-neconfirmat")
        composeRule.awaitText(text(R.string.email_validation_success_title))
        composeRule.tap(text(R.string.email_validation_success_auth))
        composeRule.await { done == 2 }
        composeRule.tap(text(R.string.email_validation_can_retry_btn))
        composeRule.awaitText(text(R.string.email_validation_already_confirmed_title))
    }

    @Test
    fun `a resend mails a new link, the old one then offers a resend as expired, and too early a resend is refused`() {
        val model = validation()
        // Once the mail is out, the resend button is no longer shown, as the count of 0 below
        // checks.
        composeRule.tap(text(R.string.email_validation_can_retry_btn))
        composeRule.await { services.backend.mails.any { it.to == "neconfirmat@tvapp.example" } }
        composeRule.onAllNodes(hasText(text(R.string.email_validation_can_retry_btn))).assertCountEquals(0)

        // The ehash from before the resend now gets the error dialog. Its own resend is refused as
        // too early, and the mail count stays at 1.
        model.confirmEmail("ehash-neconfirmat")
        composeRule.awaitText(text(R.string.email_validation_error_title))
        composeRule.tap(text(R.string.email_validation_error_resend))
        composeRule.awaitText(text(R.string.email_validation_too_early_title))
        assertEquals(1, services.backend.mails.size)
    }

    @Test
    fun `the Orange page's redirect with the user id signs that user in`() {
        host.show {
            OrangeLoginScreen(
                model = OrangeLoginViewModel(services.userService), onBackClick = {}, useNavToMain = false, navToContactUs = {}, navToMain = {},
            )
        }
        // waitForIdle lets the screen create its WebView before openUrl searches the view tree for
        // it.
        composeRule.waitForIdle()
        // openUrl hands this URL to the WebView's client as a main-frame redirect. The analytics
        // parameter, 777 here, becomes the signed-in user's orangeId.
        host.openUrl("https://tvplay.example/mobi-login-android/done?analytics=777")
        composeRule.await { host.appNav.appNavState.value == AppNav.Main }
        assertEquals(777L, user().orangeId)
    }

    @Test
    fun `the FocusSat page's redirect with the ssoId signs that user in and goes back`() {
        // Kept as a value so it can be shown twice. Each show builds a new activity, and composing
        // it creates a new view model.
        val screen: @Composable () -> Unit = {
            FocusSatLoginScreen(deepLink = null, onBackClick = { done++ }, navToContactUs = {}, model = FocusSatLoginViewModel(services.userService))
        }
        host.show(screen)
        composeRule.waitForIdle()
        host.openUrl("https://streaming.example/auth/focussat/android?ssoId=4242")
        // done reaches 1 only when the screen calls onBackClick after the sign-in.
        composeRule.await { done == 1 }
        assertEquals("focussat@tvapp.example", user().email)

        // Further parameters after the ssoId are not part of it.
        services.run { services.userService.loginAnonymous() }
        host.show(screen)
        composeRule.waitForIdle()
        host.openUrl("https://streaming.example/auth/focussat/android?ssoId=4242&lang=ro")
        composeRule.await { done == 2 }
        assertEquals("focussat@tvapp.example", user().email)
    }
}
