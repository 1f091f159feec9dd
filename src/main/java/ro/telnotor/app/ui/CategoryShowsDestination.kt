package ro.telnotor.app.ui

import android.net.Uri
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * The shows of a category, or of a channel when isChannel is true, under the given title.
 */
@Serializable
class CategoryShowsDestination(
    val entityId: Long,
    val isChannel: Boolean,
    val title: String,
) : NavDestination {
    // The title is encoded so a slash or question mark in it does not break the route.
    override fun action(): String = route
        .replace("{entityId}", entityId.toString())
        .replace("{isChannel}", isChannel.toString())
        .replace("{title}", Uri.encode(title))

    companion object : NavDestinationConfig<CategoryShowsDestination> {
        override val route = "categoryShows/{entityId}/{isChannel}/{title}"
        override val args = listOf(
            navArgument("entityId") { type = NavType.LongType },
            navArgument("isChannel") { type = NavType.BoolType },
            navArgument("title") { type = NavType.StringType; nullable = false }
        )
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
