/*
 * Robolectric tests run the news route with its two view models built by hand and placed in a
 * private `ViewModelStore`, so that `hiltViewModel()` finds them there. The tests check the news
 * list, the coming-soon slider and listing, reminders that must survive a pause and resume, adding
 * a show to the list and playing its trailer, and that a guest is sent to login by every such
 * action. Callbacks append tagged entries to `opened`. `tearDown` clears the store before stopping
 * the services.
 */
package ro.telnotor.app.ui.news

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.NewsRoute
import ro.telnotor.app.ui.home.dashboard.UpcomingShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.UpcomingShowsListingViewModel
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.common.api.endpoints.FavoritesApi
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.successOrNull

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h2400dp")
class NewsRouteTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()
    /**
     * This owner is provided as `LocalViewModelStoreOwner`, so the route's view model lookups
     * resolve against this store.
     */
    private val viewModels = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }
    /**
     * Each `showNewsRoute` call assigns it, so tests that read reminders must open the route
     * first.
     */
    private lateinit var soon: ComingSoonViewModel
    /**
     * The controller is kept so a test can pause and resume the activity.
     */
    private lateinit var activity: ActivityController<ComponentActivity>
    private val opened = mutableListOf<String>()

    @After
    fun tearDown() {
        // Clearing the store first lets the view models shut down while the services are still
        // running.
        viewModels.viewModelStore.clear()
        services.stop()
    }

    /**
     * A null user signs in anonymously; any other value signs in with the shared test password.
     */
    private fun login(user: String? = null) = services.run {
        if (user == null) services.userService.loginAnonymous() else services.userService.login(user, "parola123")
    }

    /**
     * The news tab's route with its view models built on the test services; hiltViewModel()
     * finds them in the store.
     */
    private fun showNewsRoute() {
        soon = ComingSoonViewModel(services.context, services.comingSoonService, services.userService, services.favoritesService)
        val models = listOf(NewsViewModel(services.newsService, services.favoritesService, services.userService), soon)
        // The factory returns the prebuilt instance of the requested class; `first` throws if no
        // instance matches.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = models.first(modelClass::isInstance) as T
        }
        // Asking the provider for each class once puts both instances into the store before the
        // route looks them up.
        models.forEach { ViewModelProvider(viewModels, factory)[it.javaClass] }
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent {
            CompositionLocalProvider(
                LocalViewModelStoreOwner provides viewModels,
                LocalExtendedWindowSize provides false,
                LocalAnalyticsService provides AnalyticsService(),
            ) {
                TelnoTorTheme {
                    NewsRoute(
                        onDisplayNewsItem = { opened += "details:$it" },
                        onDisplayShowPreview = { opened += "preview:$it" },
                        onDisplaySubscription = {},
                        onDisplayContactUs = { opened += "contact" },
                        onDisplaySearch = { opened += "search" },
                        onDisplayMessageCenter = {},
                        onDisplayLiveChannel = {},
                        onBackPressed = {},
                        onDisplayLoginRequired = { opened += "login" },
                        onPreviewSuccess = { opened += "play:$it" },
                    )
                }
            }
        }
    }

    private fun waitFor(text: String): SemanticsNodeInteraction {
        // Each poll idles the main looper so queued work runs, for up to 20 seconds, then returns
        // the first match.
        composeRule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        return composeRule.onAllNodesWithText(text)[0]
    }

    private fun openSoonTab() {
        composeRule.onNodeWithText("Coming soon").performClick()
        waitFor("Remind me")
    }

    /** The bell, my-list and details buttons of the coming-soon rows, in order. */
    private fun soonButtons() = composeRule.onAllNodes(
        hasContentDescription("Image") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    )

    /**
     * This returns null while the widgets are not loaded or no listing holds the id, so callers
     * can poll on it.
     */
    private fun soonShow(id: Long): UpcomingShowItemViewModel? = soon.upcomingWidgetsFlow.value.successOrNull
        ?.filterIsInstance<UpcomingShowsListingViewModel>()?.flatMap { it.shows }?.firstOrNull { it.id == id }

    @Test
    fun `the news tab lists the new shows of the top page`() {
        login()
        showNewsRoute()
        waitFor("Vara fierbinte").assertIsDisplayed()
        composeRule.onNodeWithText("Chefii la foc").assertExists()
        composeRule.onNodeWithText("Casa verde").assertExists()
    }

    @Test
    fun `the coming soon tab shows the slider and the upcoming shows`() {
        login()
        showNewsRoute()
        waitFor("Vara fierbinte")
        openSoonTab()
        // Once on the slider, once in the listing with its release text.
        composeRule.onAllNodesWithText("Vara fierbinte").assertCountEquals(2)
        composeRule.onNodeWithText("Din 1 iulie").assertIsDisplayed()
    }

    @Test
    fun `a reminder set on a coming soon show holds after a reload`() {
        login("abonat@tvapp.example")
        showNewsRoute()
        openSoonTab()
        // Show 8 is the first coming-soon row, so bell index 0 is its reminder.
        val before = soonShow(8)!!
        assertFalse(before.notificationsEnabled)
        soonButtons()[0].performClick()
        // The flag flips on the same item at once; the server is then polled until its list is
        // exactly show 8.
        assertTrue(before.notificationsEnabled)
        composeRule.waitUntil(20_000) { services.run { services.comingSoonService.getShowIdsWithNotifications() } == listOf(8L) }

        // Back in the foreground the screen reloads the shows and the reminders from the server.
        activity.pause().resume()
        composeRule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); soonShow(8).let { it != null && it !== before } }
        assertTrue(soonShow(8)!!.notificationsEnabled)
        assertNotSame(before, soonShow(8))
        // The toggle's reply reads as a success.
        assertTrue(services.run { services.comingSoonService.toggleNotificationForShow(8) })
    }

    @Test
    fun `a member adds a new show to the list and plays its trailer`() {
        login("abonat@tvapp.example")
        showNewsRoute()
        waitFor("Add to My list").performClick()
        waitFor("In My list")
        // The list is read straight from the API, so the check does not depend on the screen's own
        // state.
        assertEquals(listOf(8L), services.run { FavoritesApi(services.apiClient).getFavorites() }.map { it.show.id })
        composeRule.onAllNodesWithText("Watch trailer")[0].performClick()
        assertEquals(listOf("play:trailer-vara-fierbinte"), opened)
    }

    @Test
    fun `guests are sent to login by favourites, trailers and reminders`() {
        login()
        showNewsRoute()
        waitFor("Add to My list").performClick()
        composeRule.onAllNodesWithText("Watch trailer")[0].performClick()
        openSoonTab()
        soonButtons()[0].performClick()
        soonButtons()[1].performClick()
        composeRule.onAllNodesWithText("Watch trailer")[0].performClick()
        // There are five actions: add and trailer on the news tab, then the bell, my list and the
        // trailer on the coming-soon tab, and each one must ask for login.
        assertEquals(List(5) { "login" }, opened)
        // The guest's bell tap must leave the show without a reminder.
        assertFalse(soonShow(8)!!.notificationsEnabled)
    }
}
