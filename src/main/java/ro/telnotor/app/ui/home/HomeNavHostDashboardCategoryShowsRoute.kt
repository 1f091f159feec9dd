package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.CategoryShowsDestination
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.home.explore.category.CategoryShowsScreen
import ro.telnotor.app.utils.NavJsonAdapter
import ro.telnotor.common.models.WidgetEntityType

/**
 * Hosts the category or channel shows screen. Show clicks go to appState.navigateToVodShow.
 */
internal class HomeNavHostDashboardCategoryShowsRoute(
    private val appState: NavControllerState,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Destination decoded from the navigation arguments; the screen reads the raw arguments below
        val dest: CategoryShowsDestination? = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<CategoryShowsDestination?>()
        ) as CategoryShowsDestination?
        val entityId = backStackEntry.arguments?.getLong("entityId")
        val isChannel = backStackEntry.arguments?.getBoolean("isChannel")
        val title = backStackEntry.arguments?.getString("title")
        // Bundle.getLong and getBoolean return 0 and false for a missing key. So only a missing
        // title or absent arguments stop the screen from drawing.
        if (entityId != null && isChannel != null && title != null) {
            // isChannel true selects CHANNEL, otherwise CATEGORY.
            CategoryShowsScreen(
                entityId = entityId,
                entityType = if (isChannel) WidgetEntityType.CHANNEL else WidgetEntityType.CATEGORY,
                title = title,
                onBackClicked = appState::backPress,
                onShowClicked = appState::navigateToVodShow,
            )
        }
    }
}

/**
 * The shows of a category or channel, opened from a widget's "see all"; the screen opens only show
 * details, not the live channel or web page the graph offers.
 */
@Composable
fun CategoryShowsRoute(
    backStackEntry: NavBackStackEntry,
    backPressed: () -> Unit,
    onShowSelected: (slug: String) -> Unit,
    onOpenLive: (slug: String) -> Unit,
    onOpenWebView: (url: String) -> Unit,
) {
    val arguments = backStackEntry.arguments ?: return
    val title = arguments.getString("title") ?: return
    CategoryShowsScreen(
        entityId = arguments.getLong("entityId"),
        entityType = if (arguments.getBoolean("isChannel")) WidgetEntityType.CHANNEL else WidgetEntityType.CATEGORY,
        title = title,
        onBackClicked = backPressed,
        onShowClicked = onShowSelected,
    )
}
