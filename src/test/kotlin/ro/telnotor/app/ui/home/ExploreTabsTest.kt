/*
 * Composes the whole HomeScreen with real view models built over Services and walks through the
 * explore chips one by one. For each chip, the test waits for its title, clicks the first node
 * that shows it, waits for that page's flow in ExploreViewModel to hold a success, and compares
 * the short class names of the widgets with the expected rows. The explore view model is built
 * outside the composition so that the test can read its flows.
 */
package ro.telnotor.app.ui.home

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import net.zenvevik.frameplayer.player.ImaAdStrategy
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.home.dashboard.DashboardViewModel
import ro.telnotor.app.ui.home.explore.ExploreViewModel
import ro.telnotor.app.ui.showScreen
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExploreTabsTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    @Test
    fun `each explore chip lists its page from the stand-in`() {
        // Built before showScreen and passed in, so the flows checked below belong to the same
        // instance the screen uses.
        val explore = with(services) {
            ExploreViewModel(
                context, exploreService, showsService, videosService, favoritesService, channelsService,
                LocalStreamPlayer(context, ImaAdStrategy.None),
            )
        }
        showScreen {
            with(services) {
                HomeScreen(
                    homeViewModel = HomeViewModel(context, userService, exploreService),
                    dashboardViewModel = DashboardViewModel(
                        context, dashboardService, videosService, favoritesService, userService, showsService,
                        messagesCenterService, channelsService, LocalStreamPlayer(context, ImaAdStrategy.None),
                    ),
                    exploreViewModel = explore,
                    onSearchClicked = {}, onMessagesClicked = {}, onChannelClicked = {}, onToggleBottomBar = {},
                    onShowDetailsClicked = {}, onCategoryShowsClicked = { _, _, _ -> },
                    onCategoryWebViewClicked = {}, onContactUsClicked = {}, navToAuth = {}, navToContactUs = {},
                    navToFavorites = {}, navToPreferences = {}, onPlayVideoClicked = {}, onDisplayShowPreview = {},
                    onDisplayEpisodePreview = {}, navToWebView = {},
                )
            }
        }
        // Each chip (titled by its page) reloads its page; the rows follow the page's widgets.
        val tabs = listOf(
            Triple("Explorează", explore.allWidgetsFlow, "Carousel Carousel ExpandShows ExpandChannelShows Shows Events Shows"),
            Triple("Emisiuni", explore.showsWidgetsFlow, "Shows ExpandShows Shows"),
            Triple("Seriale", explore.seriesWidgetsFlow, "Shows ExpandChannelShows"),
            Triple("Filme", explore.moviesWidgetsFlow, "Shows ExpandShows"),
        )
        for ((title, flow, rows) in tabs) {
            // The title is awaited first, because indexing [0] fails when no node shows it yet.
            services.waitUntil { composeRule.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
            // The chip row comes before the content, so the first node with the title is the chip.
            composeRule.onAllNodesWithText(title)[0].performClick()
            // waitForIdle runs the click through composition before the flow is polled.
            composeRule.waitForIdle()
            services.waitUntil { flow.value.isSuccess }
            // Each name loses WidgetViewModel and then HighlightedShow, so a name such as
            // CarouselHighlightedShowWidgetViewModel becomes CarouselHighlightedShow and then
            // Carousel. The order of the two removals matters.
            val shown = flow.value.getSuccess().joinToString(" ") {
                it::class.simpleName!!.removeSuffix("WidgetViewModel").removeSuffix("HighlightedShow")
            }
            // The title is the assertion message, so a failure names the chip whose rows differ.
            assertEquals(title, rows, shown)
        }
    }
}
