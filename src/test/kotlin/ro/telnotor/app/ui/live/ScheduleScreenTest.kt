/*
 * Robolectric tests drive the channel schedule screen: setting and clearing a show's reminder, a
 * guest being sent to login, and a failed reminder request. Each `openSchedule` call builds a new
 * channel service, selects the first channel, sets the screen on the shared activity and switches
 * to the next day, whose shows can all take reminders. Later calls replace the content, so a
 * reopened screen loads its reminders from the server again.
 */
package ro.telnotor.app.ui.live

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.live.schedule.ScheduleScreen
import ro.telnotor.app.ui.live.schedule.ScheduleViewModel
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.api.endpoints.ChannelsApi
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.ChannelsService
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1000dp")
class ScheduleScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()
    /**
     * One activity is reused by every `openSchedule` call in a test; `setContent` replaces the
     * screen it showed before.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * These counters record how often the screen asked for login or for the contact page.
     */
    private var authRequests = 0
    private var contactRequests = 0

    @After
    fun tearDown() = services.stop()

    /** Opens the full schedule of the first channel, as the live tab leaves it selected, on a fresh start of the app's channel data. */
    private fun openSchedule(): ScheduleViewModel {
        val channelsService = ChannelsService(services.context, ChannelsApi(services.apiClient), services.userService)
        // `getChannels` suspends, so it runs inside `services.run`; the first channel of the first
        // category becomes the selected one.
        channelsService.updateSelectedChannel(services.run { channelsService.getChannels().first().channels.first() })
        val model = ScheduleViewModel(services.context, channelsService, services.userService)
        activity.setContent {
            TelnoTorTheme {
                CompositionLocalProvider(LocalAnalyticsService provides AnalyticsService(), LocalExtendedWindowSize provides false) {
                    ScheduleScreen(model, onBackClick = {}, navigateToAuth = { authRequests++ }, navToContactUs = { contactRequests++ })
                }
            }
        }
        // The schedule is built asynchronously, so the test waits for it before using the `!!`
        // below.
        composeRule.waitUntil(10_000) { model.schedule.value != null }
        // Only the bells of shows still to come take clicks; all of tomorrow's are, at any hour.
        model.schedule.value!!.loadScheduleForNextDay()
        composeRule.waitUntil(10_000) { bells().fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Schedule TelnoTor 1").assertExists()
        return model
    }

    /** The bells that take clicks, in the order of the day's rows. */
    private fun bells() = composeRule.onAllNodes(
        hasContentDescription("Image") and hasClickAction() and hasParent(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
    )

    private fun ScheduleViewModel.day() = schedule.value!!.currentSchedule.value

    /** Every listed show, yesterday's to tomorrow's: late in the day only tomorrow's are still to come. */
    private fun ScheduleViewModel.shows() = schedule.value!!.schedule

    /** Turns [item]'s reminder over as its bell does, once the server has answered. */
    private fun ScheduleViewModel.toggle(item: ScheduleItemViewModel) {
        onNotificationClicked(item)
        // The wait ends on either a success or a failure, so a rejected request cannot stall the
        // test.
        services.run { scheduleReminderFlow.first { it.isSuccess || it.isFailed } }
    }

    @Test
    fun `a reminder set from the schedule holds after a reload and is cleared again`() {
        services.run { services.userService.login("abonat@tvapp.example", "parola123") }
        val model = openSchedule()
        // The test picks the first show that offers a reminder and then looks it up by id each
        // time, because every reload builds new item objects.
        val id = model.shows().first { it.showNotification }.id
        model.toggle(model.shows().first { it.id == id })
        assertTrue(model.shows().first { it.id == id }.hasNotificationOn.value)

        val reloaded = openSchedule()
        // The reminders reach the reloaded screen from the server after the schedule itself, hence
        // the wait.
        composeRule.waitUntil(10_000) { reloaded.shows().first { it.id == id }.hasNotificationOn.value }
        reloaded.toggle(reloaded.shows().first { it.id == id })

        val again = openSchedule()
        assertFalse(again.shows().first { it.id == id }.hasNotificationOn.value)
        // Clearing the reminder must leave the backend store with no reminders at all.
        assertTrue(services.backend.store.reminders.isEmpty())
    }

    @Test
    fun `a guest's bell leads to login and sets nothing`() {
        services.run { services.userService.loginAnonymous() }
        openSchedule()
        // The first tappable bell must ask for login once and must not reach the backend.
        bells()[0].performClick()
        assertEquals(1, authRequests)
        assertTrue(services.backend.store.reminders.isEmpty())
    }

    @Test
    fun `a reminder the server can't set leaves the bell off and shows the server error`() {
        services.run { services.userService.login("abonat@tvapp.example", "parola123") }
        val model = openSchedule()
        // The backend is stopped after the screen has loaded, so only the reminder request fails.
        services.backend.stop()
        bells()[0].performClick()
        // The error dialog shows asynchronously; the test waits for its "Contact us" button to
        // appear.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Contact us")).fetchSemanticsNodes().isNotEmpty() }
        // The bell must stay off after the failed request.
        assertFalse(model.day()[0].hasNotificationOn.value)
        composeRule.onNodeWithText("Contact us").performClick()
        assertEquals(1, contactRequests)
    }
}
