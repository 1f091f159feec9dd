/*
 * A Robolectric test grows category 1 in the backend store until its shows span two pages of 14,
 * shows the category grid and checks the paging. The first page holds 14 items, scrolling loads
 * the rest with no duplicates or gaps, and tapping a show reports its slug.
 */
package ro.telnotor.app.ui.home.explore.category

import android.app.Application
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.ui.showScreen
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.services.Services
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import stubs.backend.array
import stubs.backend.longs
import stubs.backend.str

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryShowsScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val services = Services()

    @After
    fun tearDown() = services.stop()

    @Test
    fun `a category's grid lists its shows page by page and a show opens its details`() {
        // Ten more shows in category 1, so that its shows take two pages of 14.
        val shows = services.backend.store.shows as MutableList<JsonObject>
        // The template is the first show listed in category 1, so every copy inherits that
        // category and the template's other fields.
        val template = shows.first { 1L in it.array("categories").longs() }
        // Each copy overrides only the id (900 to 909), the slug and the name, which keeps the
        // copies distinct from each other and from the seeded shows.
        repeat(10) { i ->
            shows += JsonObject(template + mapOf("id" to JsonPrimitive(900L + i), "slug" to JsonPrimitive("extra-$i"), "show_name" to JsonPrimitive("Extra $i")))
        }
        // Only top-level shows are expected, meaning those whose `parent_id` is absent. The slugs
        // are taken as a set so the count can be compared separately.
        val expected = shows.filter { 1L in it.array("categories").longs() && it["parent_id"] == null }.map { it.str("slug") }.toSet()

        val viewModel = with(services) { CategoryShowsViewModel(context, exploreService, userService) }
        val opened = mutableListOf<String>()
        showScreen {
            CategoryShowsScreen(
                viewModel = viewModel, entityId = 1, entityType = WidgetEntityType.CATEGORY, title = "Emisiuni",
                onBackClicked = {}, onShowClicked = { opened += it },
            )
        }
        services.waitUntil { viewModel.showsFlow.value.isSuccess }
        // The first page is full at 14, and the backend reports 2 pages for the enlarged category.
        assertEquals(14, viewModel.showsFlow.value.getSuccess().size)
        assertEquals(2, viewModel.totalPages)

        // Scrolling to the last screenful of the grid loads the second page after the first.
        composeRule.onNode(hasScrollToIndexAction()).performScrollToIndex(6)
        // The second page arrives asynchronously, so the test waits until the list has grown past
        // one page.
        services.waitUntil { viewModel.showsFlow.value.getSuccess().size > 14 }
        assertEquals(expected, viewModel.showsFlow.value.getSuccess().map { it.slug }.toSet())
        // The size must equal the number of distinct slugs, so a page appended twice would fail
        // here.
        assertEquals(expected.size, viewModel.showsFlow.value.getSuccess().size)

        // Index 7 is one of the shows already on the grid after the scroll, so its name can be
        // tapped.
        val show = viewModel.showsFlow.value.getSuccess()[7]
        composeRule.onNodeWithText(show.name).performClick()
        assertEquals(listOf(show.slug), opened)
    }
}
