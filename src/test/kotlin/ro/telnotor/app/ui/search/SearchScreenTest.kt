/*
 * Tests the search screen through the shared showScreen helper after a subscriber login. Each
 * navigation callback appends a prefixed string to the opened list, so an assertion can tell which
 * callback fired and with what argument. One test types a query that matches both shows and
 * episodes and opens the show. The other checks that a two-character query leaves both result
 * flows uninitialized while the recommendations still load.
 */
package ro.telnotor.app.ui.search

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.showScreen
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.isUninitialized

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    /**
     * The model is returned so a test can read its flows directly, and the list passed in collects
     * every navigation.
     */
    private fun searchScreen(opened: MutableList<String>): SearchViewModel {
        services.run { services.userService.login("abonat@tvapp.example", "parola123") }
        val model = SearchViewModel(services.searchService, services.userService, services.favoritesService)
        showScreen {
            SearchScreen(
                model = model,
                onBackClick = {},
                onShowDetailsClicked = { opened += "show:$it" },
                navToAuth = { opened += "auth" },
                onPlayVideoClicked = { opened += "video:$it" },
                onDisplayShowPreview = { opened += "preview:$it" },
                onDisplayEpisodePreview = { opened += "episode:$it" },
            )
        }
        return model
    }

    @Test
    fun `a search lists the matching shows and episodes, and a show opens its details`() {
        val opened = mutableListOf<String>()
        searchScreen(opened)
        // Either of the two headings counts as the screen being loaded, depending on which string
        // is shown.
        services.waitUntil { composeRule.onAllNodesWithText("Căutări populare", substring = true).fetchSemanticsNodes().isNotEmpty() || composeRule.onAllNodesWithText("Popular right now").fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNode(hasSetTextAction()).performTextInput("chefii")
        services.waitUntil { composeRule.onAllNodesWithText("Chefii la foc").fetchSemanticsNodes().isNotEmpty() }
        // More than one node containing the title means the show and at least one matching episode
        // are both listed.
        assertTrue(composeRule.onAllNodesWithText("Chefii la foc", substring = true).fetchSemanticsNodes().size > 1)

        // The first node with that exact title is the show, which reports its slug through
        // onShowDetailsClicked.
        composeRule.onAllNodesWithText("Chefii la foc")[0].performClick()
        assertEquals(listOf("show:chefii-la-foc"), opened)
    }

    @Test
    fun `fewer than three characters start no search`() {
        val model = searchScreen(mutableListOf())
        composeRule.onNode(hasSetTextAction()).performTextInput("ch")
        // Waiting for recommendations shows the screen has finished reacting, after which the
        // shows and videos flows must still be uninitialized.
        services.waitUntil { !model.recommendationsFlow.value.isUninitialized }
        assertTrue(model.showsFlow.value.isUninitialized && model.videosFlow.value.isUninitialized)
    }
}
