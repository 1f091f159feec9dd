/*
 * Checks that adding a show to My list from its details screen is stored as a favourite. The view
 * model is built over the shared services with a LocalStreamPlayer that has no ad strategy. The
 * screen is set through showScreen, and its navigation callbacks append labelled strings to a
 * list. The test first waits for the button label, clicks it, moves the composition clock, and
 * then waits for the changed label.
 */
package ro.telnotor.app.ui.showdetails

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShowDetailsScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    private fun model() = ShowDetailsViewModel(
        services.context, services.showsService, services.videosService, services.favoritesService,
        services.userService, LocalStreamPlayer(services.context, ImaAdStrategy.None),
    )

    private fun showDetails(slug: String, model: ShowDetailsViewModel, opened: MutableList<String>) = showScreen {
        ShowDetailsScreen(
            model = model,
            slug = slug,
            onBackClick = { opened += "back" },
            navigateToAuth = { opened += "auth" },
            navToContactUs = { opened += "contact" },
            onPlayVideoClicked = { opened += "play:$it" },
            onContinueWatchingClicked = { opened += "continue:$it" },
            onDisplayShowPreview = { opened += "preview:$it" },
            onDisplayEpisodePreview = { opened += "episode:$it" },
        )
    }

    /**
     * Polling goes through services.waitUntil and ends once any node shows exactly this text.
     */
    private fun waitForText(text: String) =
        services.waitUntil { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `a show added to My list in show details is listed among the favourites`() {
        services.run { services.userService.login("abonat@tvapp.example", "parola123") }
        showDetails("casa-verde", model(), mutableListOf())
        waitForText("Add to My list")

        composeRule.onNodeWithText("Add to My list").performClick()
        // The screen waits 300 ms on the composition clock before it calls the model.
        composeRule.mainClock.advanceTimeBy(300)
        // The label changes only after the model has handled the click.
        waitForText("In My list")
        // The favourites flow is awaited until it is non-empty, and it must then hold just this
        // show.
        val favourites = services.run { services.favoritesService.getFavoritesFlow().first { it.isNotEmpty() } }
        assertEquals(listOf("casa-verde"), favourites.map { it.show.slug })
    }
}
