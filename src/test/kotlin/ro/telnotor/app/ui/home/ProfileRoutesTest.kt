/*
 * Robolectric Compose tests drive the profile, More, TV authorization and service code screens
 * against one `Services` instance and check both what the UI shows and what the backend store
 * records. Each test signs in through the shared helpers, puts a screen up with `services.show`
 * and collects the screen's callbacks in a list, so that both the order and the count of
 * navigations can be asserted. The backend store is read under its own lock. `tearDown` closes the
 * screens before stopping the services.
 */
package ro.telnotor.app.ui.home

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ro.telnotor.app.services.AppNavController
import ro.telnotor.app.ui.profile.ProfileEvent
import ro.telnotor.app.ui.profile.ProfileScreen
import ro.telnotor.app.ui.profile.ProfileViewModel
import ro.telnotor.app.ui.profile.inDialog
import ro.telnotor.app.ui.profile.closeScreens
import ro.telnotor.app.ui.profile.login
import ro.telnotor.app.ui.profile.loginAnonymous
import ro.telnotor.app.ui.profile.more.MoreScreen
import ro.telnotor.app.ui.profile.more.MoreViewModel
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeScreen
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel
import ro.telnotor.app.ui.profile.show
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationScreen
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel
import ro.telnotor.app.ui.profile.waitFor
import ro.telnotor.app.ui.profile.waitForText
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.common.api.endpoints.TvApi
import ro.telnotor.common.api.endpoints.UserApi
import ro.telnotor.common.services.ProfileService
import ro.telnotor.common.services.Services
import ro.telnotor.common.services.UserState

/**
 * The qualifiers fix the window at 360 by 800 dp, so every run lays the screens out the same way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class ProfileRoutesTest {

    /**
     * An empty rule sets no content of its own: the content comes from `services.show`, which also
     * returns the hosting activity, as the More test shows.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()
    /**
     * This is a getter, so each read goes back to `services.backend.store` instead of holding one
     * captured instance.
     */
    private val store get() = services.backend.store
    /**
     * It is built on the same `apiClient` as `services`, so its requests reach the same backend
     * whose store the tests inspect.
     */
    private val profileService = ProfileService(UserApi(services.apiClient), TvApi(services.apiClient))

    @After
    fun tearDown() {
        // The screens are closed first, while the services they draw from are still running.
        closeScreens()
        services.stop()
    }

    /**
     * `onNodeWithText` needs exactly one match, so a text that appears twice or not at all fails
     * the click instead of tapping the wrong node.
     */
    private fun click(text: String) = composeRule.onNodeWithText(text).performClick()

    @Test
    fun `the profile banner follows the account from guest to user to subscriber`() {
        services.loginAnonymous()
        val opened = mutableListOf<String>()
        services.show {
            ProfileScreen(
                model = ProfileViewModel(services.userService), onAuthClick = { opened += "auth" }, onSubscribeClick = { opened += "subscribe" },
                onFavoritesClicked = {}, onMessagesClicked = {}, onTvAuthorizationClicked = { opened += "tv" }, onSettingsClicked = {},
                onMoreClicked = {}, navToContactUs = {},
            )
        }
        composeRule.waitForText("Welcome to TelnoTor")
        // A guest has no TV entry, so the later tap on "Connect a TV" can only pass once an
        // account is signed in.
        composeRule.onNodeWithText("Connect a TV").assertDoesNotExist()
        click("Sign in")

        // The account changes while the same screen stays up, so the banner has to follow the user
        // service's state rather than a value read once.
        services.login("gratuit@tvapp.example")
        composeRule.waitForText("Gabi Gratuit")
        click("Subscribe")
        click("Connect a TV")

        services.login("abonat@tvapp.example")
        composeRule.waitForText("Ana Abonat")
        composeRule.onNodeWithText("Active subscription").assertExists()
        composeRule.onNodeWithText("No active subscription").assertDoesNotExist()
        // Each callback must have fired exactly once and in tap order; a second fire would leave a
        // duplicate entry in the list.
        assertEquals(listOf("auth", "subscribe", "tv"), opened)
    }

    @Test
    fun `the More menu opens its pages and links and signs out back to the anonymous account`() {
        services.login("abonat@tvapp.example")
        val opened = mutableListOf<String>()
        val activity = services.show {
            MoreScreen(
                model = MoreViewModel(services.userService, AppNavController(services.userService)), onBackClicked = { opened += "back" },
                onContactClicked = { opened += "contact" }, onServiceCodeClicked = { opened += "service code" },
                onDeleteAccountClicked = { opened += "delete" }, onFrequentQuestionsClicked = { opened += WebLinks.FREQUENT_QUESTIONS.link },
                onPrivacyClicked = { opened += WebLinks.PRIVACY.link }, navToContactUs = {}, navToPdfWebView = { opened += it },
            )
        }
        // The six items are tapped in this order, and each one appends to `opened`. "Terms and
        // conditions" goes through `navToPdfWebView`, which is where the "TERMS" entry in the
        // final list comes from.
        for (item in listOf("Send us a message", "Frequently asked questions", "Service code", "Delete account", "Terms and conditions", "Privacy policy")) click(item)
        click("Rate the app")
        // "Rate the app" has no callback; it starts an activity, which the Robolectric shadow
        // records. `takeIf` turns any action other than `ACTION_VIEW` into null, so such an action
        // fails the comparison.
        assertEquals(
            "https://play.google.com/store/apps/details?id=${activity.packageName}",
            shadowOf(activity).nextStartedActivity.takeIf { it.action == Intent.ACTION_VIEW }?.dataString,
        )

        click("Sign out")
        // Cancelling the confirmation dialog must leave the account signed in.
        composeRule.onNode(inDialog("Cancel")).performClick()
        assertEquals(true, services.userService.loggedIn)
        click("Sign out")
        // "Sign out" names both the menu item and the dialog's button, so the match is narrowed to
        // the clickable node inside the dialog.
        composeRule.onNode(inDialog("Sign out") and hasClickAction()).performClick()
        // Sign-out completes asynchronously, so the test polls through the services until the back
        // callback has been recorded.
        composeRule.waitFor(services) { "back" in opened }
        assertEquals(listOf("contact", WebLinks.FREQUENT_QUESTIONS.link, "service code", "delete", "TERMS", WebLinks.PRIVACY.link, "back"), opened)
        assertFalse(services.userService.loggedIn)
        // `first()` suspends, so the user state is read inside `services.run`.
        assertEquals(UserState.AnonymousUser, services.run { services.userService.userState.first() })
    }

    @Test
    fun `a TV code is sent only when typed, a wrong one raises the error dialog and a known one binds the TV`() {
        services.login("abonat@tvapp.example")
        var backs = 0
        services.show { TvAuthorizationScreen(model = TvAuthorizationViewModel(profileService), onBackClick = { backs++ }) }

        // With the field still empty, Connect must send nothing, so no error dialog may appear.
        click("Connect")
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Invalid code").assertDoesNotExist()

        // The only node that takes text input is the code field; the same handle is reused for the
        // second code.
        val code = composeRule.onNode(hasSetTextAction())
        code.performTextInput("NU-EXISTA")
        click("Connect")
        composeRule.waitForText("Invalid code")
        click("Try again")
        composeRule.onNodeWithText("Invalid code").assertDoesNotExist()
        assertEquals(0, backs)

        // A replacement overwrites the wrong code. Typing more text would append to it and send a
        // different code.
        code.performTextReplacement("TV1234")
        click("Connect")
        // The screen leaves from an effect of the success state, so the composition has to run.
        composeRule.waitFor(services) { backs == 1 }
        // The bound code maps to 2, the same value the service code test reads as this account's
        // user id.
        assertEquals(2L, synchronized(store) { store.tvCodes["TV1234"] })
    }

    @Test
    fun `manage devices opens the browser on the devices page of a fresh devices-external token`() {
        services.login("abonat@tvapp.example")
        val model = ProfileViewModel(services.userService)
        val event = services.run {
            val next = async { model.eventsFlow.first() }
            yield()
            model.manageDevices()
            next.await()
        } as ProfileEvent.OpenBrowser
        // `single()` fails unless exactly one device link was created, so a repeated request would
        // show up here.
        val token = synchronized(store) { store.deviceLinks.keys.single() }
        assertEquals("https://tvapp.example/cont/devices-extern/$token", event.url)
    }

    @Test
    fun `the service code screen shows the code the backend made for the user`() {
        services.login("abonat@tvapp.example")
        services.show { ServiceCodeScreen(model = ServiceCodeViewModel(services.userService, profileService), navToContactUs = {}, onBackClick = {}) }
        // The request starts from the screen's effect on the main looper, which has to run.
        composeRule.waitFor(services) { synchronized(store) { store.serviceCodes.isNotEmpty() } }
        // `single()` also proves that the screen made only one request.
        val (code, userId) = synchronized(store) { store.serviceCodes.entries.single().toPair() }
        composeRule.waitForText(code)
        assertEquals(2L, userId)
    }
}
