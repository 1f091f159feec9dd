package ro.telnotor.app.ui.home

import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * The live screen opened on one channel. Its route is LiveWithoutSlugDestination's "live" followed
 * by the channel slug.
 */
@Serializable
class LiveDestination(val slug: String) : NavDestination {
    override fun action(): String = route.replace("{slug}", slug)

    companion object : NavDestinationConfig<LiveDestination> {
        override val route: String = "live/{slug}"
        override val args = listOf(
            navArgument("slug") { type = NavType.StringType; nullable = false }
        )
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
