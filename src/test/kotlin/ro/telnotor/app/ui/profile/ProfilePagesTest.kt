/*
 * Covers the profile pages: My list, preferences, notification settings, account deletion and the
 * paywall's subscribe. Each page is shown through Services.show in its own activity, driven by
 * clicks, and checked both on screen and in services.backend.store. The waitFor helper polls with
 * waitForIdle between checks, and collections in the store are read under synchronized(store).
 * tearDown closes the opened screens before stopping the services, so their compositions and
 * effects end first.
 */
package ro.telnotor.app.ui.profile

import android.app.Application
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.favorites.FavoritesScreen
import ro.telnotor.app.ui.favorites.FavoritesViewModel
import ro.telnotor.app.ui.preferences.PreferencesScreen
import ro.telnotor.app.ui.preferences.PreferencesViewModel
import ro.telnotor.app.ui.profile.delete.DeleteAccountScreen
import ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel
import ro.telnotor.app.ui.profile.settings.SettingsScreen
import ro.telnotor.app.ui.profile.settings.SettingsViewModel
import ro.telnotor.app.ui.subscribe.SubscribeScreen
import ro.telnotor.app.ui.subscribe.SubscribeViewModel
import ro.telnotor.common.api.endpoints.NotificationsApi
import ro.telnotor.common.api.endpoints.OrdersApi
import ro.telnotor.common.api.endpoints.PreferencesApi
import ro.telnotor.common.services.NotificationsService
import ro.telnotor.common.services.PreferencesService
import ro.telnotor.common.services.Services
import ro.telnotor.common.services.billing.GmsBillingService

/**
 * The qualifiers fix the screen at 360 by 800 dp, which sets how many grid cards fit and what has
 * to be scrolled to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class ProfilePagesTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()
    /**
     * This is the backend state the assertions read after the UI acts; reads of its collections
     * are wrapped in synchronized(store).
     */
    private val store = services.backend.store

    @After
    fun tearDown() {
        closeScreens()
        services.stop()
    }

    /**
     * Requiring a click action picks the button when the same text also appears as a label. onNode
     * fails if no node or more than one node matches.
     */
    private fun click(text: String) = composeRule.onNode(hasText(text) and hasClickAction()).performClick()

    /**
     * Indexes follow the order of gridCard nodes, and the nodes are queried again for each click,
     * so a recomposition between clicks is picked up.
     */
    private fun clickCards(vararg indexes: Int) = indexes.forEach { composeRule.onAllNodes(gridCard)[it].performClick() }

    @Test
    fun `my list opens a show, and in edit mode removes the selected shows once confirmed`() {
        services.login("gratuit@tvapp.example")
        // This account gets shows 1, 2 and 3 as favourites before the screen opens.
        services.run { listOf(1L, 2L, 3L).forEach { services.favoritesService.addFavorite(it) } }
        val opened = mutableListOf<String>()
        services.show {
            FavoritesScreen(
                model = FavoritesViewModel(services.userService, services.favoritesService), onBackClicked = {}, navToAuth = {},
                navToDashboard = {}, navToContactUs = {}, navToShowDetails = { opened += it },
            )
        }
        composeRule.waitForText("Casa verde")
        // The first card opens its show's details and reports its slug, vorbeste-lumea-azi.
        clickCards(0)
        assertEquals(listOf("vorbeste-lumea-azi"), opened)

        click("Edit")
        // Pressing Remove with nothing selected opens no dialog. After two cards are picked it
        // opens one, where Keep cancels and Remove confirms.
        click("Remove")
        composeRule.onNode(inDialog("Keep")).assertDoesNotExist()
        clickCards(0, 1)
        click("Remove")
        composeRule.onNode(inDialog("Keep")).performClick()
        click("Remove")
        composeRule.onNode(inDialog("Remove")).performClick()
        // Only show 3, the card that was not picked, stays in the store.
        composeRule.waitFor(services) { synchronized(store) { store.favorites.size == 1 } }
        assertEquals(3L, store.favorites.single().showId)
        // The list reloads after the delete.
        val shown = { title: String -> composeRule.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        composeRule.waitFor(services) { shown("Casa verde") && !shown("Chefii la foc") && !shown("Vorbește lumea azi") }
        // Cards clicked in edit mode select shows and do not open them, so only the first click
        // was recorded.
        assertEquals(1, opened.size)
    }

    @Test
    fun `preferences take three picks a page, ask before leaving a later page and save the picks`() {
        services.login("gratuit@tvapp.example")
        var closes = 0
        val activity = services.show {
            PreferencesScreen(
                navigateToAuth = {}, onCloseClick = { closes++ }, navToContactUs = {},
                model = PreferencesViewModel(services.userService, PreferencesService(PreferencesApi(services.apiClient))),
            )
        }
        // Two picks leave the page in place and the button reads Pick at least one. The third pick
        // turns it into Next.
        composeRule.waitForText("Emisiuni")
        clickCards(0, 1)
        click("Pick at least one")
        composeRule.onNodeWithText("Choose your channels").assertExists()
        clickCards(2)
        click("Next")
        composeRule.onNodeWithText("Chefii la foc").assertExists()

        // Back on the second page asks first, and Continue keeps the user on the shows page.
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.onNode(inDialog("Continue")).performClick()
        composeRule.onNodeWithText("Choose your shows").assertExists()
        clickCards(1, 2, 3)
        click("Next")
        clickCards(0, 1, 2)
        click("Done")
        composeRule.waitFor(services) { closes == 1 }
        val ids = setOf(1, 2, 3)
        // The saved preferences for user 3 are keyed by kind. The shows picked at card indexes 1
        // to 3 are stored as ids 2 to 4, while the other pages picked indexes 0 to 2 and stored
        // ids 1 to 3.
        assertEquals(mapOf("categories" to ids, "shows" to setOf(2, 3, 4), "artists" to ids), store.preferences[3L])

        // Back after saving still asks, and Leave calls onCloseClick a second time.
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.onNode(inDialog("Leave")).performClick()
        assertEquals(2, closes)
    }

    @Test
    fun `the settings switches send the device's push configuration`() {
        services.login("abonat@tvapp.example")
        // The push config is read once and then watched in place, so the assertions rely on the
        // backend updating this same object.
        val config = synchronized(store) { store.pushConfigs.single() }
        val (generalOn, showsOn) = config.general to config.newContent
        services.show { SettingsScreen(model = SettingsViewModel(NotificationsService(NotificationsApi(services.apiClient), services.appStorage)), navToContactUs = {}, onBackClick = {}) }
        val general = composeRule.onAllNodes(isToggleable())[0]
        val shows = composeRule.onAllNodes(isToggleable())[1]
        general.performClick()
        // Each switch flips only its own field. The other field keeps its value, and the config
        // stays tied to user 2.
        composeRule.waitFor(services) { config.general != generalOn }
        if (generalOn) general.assertIsOff() else general.assertIsOn()
        assertEquals(showsOn, config.newContent)
        shows.performClick()
        composeRule.waitFor(services) { config.newContent != showsOn }
        if (showsOn) shows.assertIsOff() else shows.assertIsOn()
        assertEquals(2L, config.userId)
    }

    @Test
    fun `delete account needs the confirmation word and a reason, then sends the request`() {
        services.login("gratuit@tvapp.example")
        var contacts = 0
        services.show { DeleteAccountScreen(onBackClicked = {}, navToContactUs = { contacts++ }, model = DeleteAccountViewModel(services.contactUsService, services.userService)) }
        val word = composeRule.onAllNodes(hasSetTextAction())[0]
        val reason = composeRule.onAllNodes(hasSetTextAction())[1]
        // The button is scrolled to before the click, so it is reached even when it lies below the
        // visible area.
        val send = { composeRule.onNode(hasText("Delete account") and hasClickAction()).performScrollTo().performClick() }
        send()
        // Both empty fields report as required, and a misspelled word reports a mismatch and sends
        // no ticket.
        composeRule.onAllNodesWithText("This field is required").assertCountEquals(2)
        word.performTextInput("telnotorr")
        reason.performTextInput("Prea scump")
        send()
        composeRule.onNodeWithText("The text doesn't match. Type telnotor.").assertExists()
        assertTrue(store.tickets.isEmpty())

        word.performTextReplacement("telnotor")
        send()
        composeRule.waitForText("Request sent")
        val ticket = synchronized(store) { store.tickets.single() }
        // The ticket carries the subject, the account's email and the reason, and the user is then
        // flagged with a deletion request.
        assertEquals(listOf("Request delete", "gratuit@tvapp.example", "Prea scump"), listOf(ticket["subject"], ticket["email"], ticket["description"]))
        assertTrue(services.run { services.userService.awaitUser().deletionRequest })
        click("Contact us")
        assertEquals(1, contacts)
    }

    @Test
    fun `the paywall's subscribe ends unpaid with no store to buy from`() {
        services.login("gratuit@tvapp.example")
        var closes = 0
        val billing = GmsBillingService(OrdersApi(services.apiClient), services.appStorage, services.userService)
        services.show { SubscribeScreen(model = SubscribeViewModel(services.context, billing), navToContactUs = {}, onCloseClick = { closes++ }, navToPdfWebView = {}) }
        click("Subscribe")
        // The extra second and waitForIdle give the purchase attempt time to end. The paywall
        // stays open, one order exists for user 3, and the reloaded user has no active order.
        services.run { delay(1_000) }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("TelnoTor Premium").assertExists()
        assertEquals(0, closes)
        assertTrue(synchronized(store) { store.users.getValue(3L).orders.size == 1 })
        assertNull(services.run { services.userService.reloadUser(); services.userService.awaitUser().activeOrder })
    }
}
