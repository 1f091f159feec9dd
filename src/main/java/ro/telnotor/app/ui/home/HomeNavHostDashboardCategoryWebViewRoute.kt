/*
 * Shows a category's web page from the "url" string in a back stack entry's arguments. Both entry
 * points render the same screen: the class sends back presses to appState, while the top-level
 * function leaves them to the caller's callback.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.CategoryWebViewDestination
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.home.explore.category.CategoryWebViewScreen
import ro.telnotor.app.utils.NavJsonAdapter

internal class HomeNavHostDashboardCategoryWebViewRoute(
    private val appState: NavControllerState
) {
    /**
     * When the arguments are null or hold no "url" string, the let block is skipped and nothing is
     * drawn.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Destination decoded from the navigation arguments; the screen reads the raw arguments below
        val dest: CategoryWebViewDestination? = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<CategoryWebViewDestination?>()
        ) as CategoryWebViewDestination?

        backStackEntry.arguments?.getString("url")?.let {
            // Back presses go to appState.backPress, so popping the stack stays with the shared
            // navigation state.
            CategoryWebViewScreen(
                url = it,
                onBackClick = appState::backPress
            )
        }
    }
}

/**
 * A category's web page, its url read from the back stack entry.
 */
@Composable
fun CategoryWebViewRoute(
    backStackEntry: NavBackStackEntry,
    backPressed: () -> Unit,
) {
    // As in the class form, a missing arguments bundle or "url" leaves this composable empty.
    backStackEntry.arguments?.getString("url")?.let { CategoryWebViewScreen(url = it, onBackClick = backPressed) }
}
