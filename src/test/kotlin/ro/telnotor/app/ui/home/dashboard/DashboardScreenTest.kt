/*
 * A Robolectric test builds the dashboard view model for a signed-in subscriber and checks that
 * the loaded feed holds one widget view model of every expected kind. It then taps the carousel
 * and a channel and checks which callbacks fired, in order.
 */
package ro.telnotor.app.ui.home.dashboard

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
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
import ro.telnotor.app.ui.showScreen
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    @Test
    fun `the feed is built from the homepage and carousel pages`() {
        // The login suspends, so it runs inside `services.run` and has finished before the view
        // model is built.
        services.run { services.userService.login("abonat@tvapp.example", "parola123") }
        // `with(services)` lets each service be passed by its bare name; the player is created new
        // for this model.
        val model = with(services) {
            DashboardViewModel(
                context, dashboardService, videosService, favoritesService, userService, showsService,
                messagesCenterService, channelsService, LocalStreamPlayer(context, ImaAdStrategy.None),
            )
        }
        val opened = mutableListOf<String>()
        // Each callback tags what it receives with a prefix, so the assertions can tell a show
        // from a channel without knowing their ids.
        showScreen {
            DashboardContent(
                model = model, isAuthenticated = true, isPremium = true,
                onChannelClicked = { opened += "channel:$it" }, onToggleBottomBar = {},
                onShowDetailsClicked = { opened += "show:$it" }, navToAuth = { opened += "auth" },
                navToFavorites = {}, navToPreferences = {}, onPlayVideoClicked = { opened += "video:$it" },
                onDisplayShowPreview = {}, onDisplayEpisodePreview = {}, navToWebView = { opened += "web:$it" },
            )
        }
        // The widgets load in the background, and `getSuccess` is only valid once the flow holds a
        // success.
        services.waitUntil { model.widgetsFlow.value.isSuccess }
        // Comparing sets of classes ignores the order of the widgets and how many there are of one
        // kind; only which kinds appear is checked.
        val types = model.widgetsFlow.value.getSuccess().map { it::class }.toSet()
        assertEquals(
            setOf(
                CarouselHighlightedShowWidgetViewModel::class, ChannelsWidgetViewModel::class, ContinueWatchingWidgetViewModel::class,
                ShowsWidgetViewModel::class, FeaturedShowWidgetViewModel::class, FavouriteShowsWidgetViewModel::class,
                FavouriteChannelsWidgetViewModel::class, BannerWidgetViewModel::class, PreferencesBannerWidgetViewModel::class,
                EventsWidgetViewModel::class, ShowsOverBackgroundWidgetViewModel::class,
            ),
            types,
        )

        // The carousel leads the feed, then the live channels: a tap opens the show, then the channel.
        composeRule.onNodeWithText("Vezi serialul").performClick()
        // The second tap must land after the carousel's, so the channel entry is expected at index
        // 1.
        composeRule.onNodeWithText("TelnoTor 1").performClick()
        // Only the prefix is compared, because the show and channel ids come from backend data
        // this test does not fix.
        assertEquals("show:", opened[0].take(5))
        assertEquals("channel:", opened[1].take(8))
    }
}
