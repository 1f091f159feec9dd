/*
 * Navigation target for a live show chosen by slug: the companion holds the route pattern and its
 * one required string argument, and each instance fills the pattern with its own slug.
 */
package ro.telnotor.app.ui.showdetails

import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class LiveShowDetailsDestination(val slug: String) : NavDestination {
    /**
     * A slug of "abc" turns "live/show/{slug}" into "live/show/abc".
     */
    override fun action(): String =
        route.replace("{slug}", slug)

    companion object : NavDestinationConfig<LiveShowDetailsDestination> {
        override val route =
            "live/show/{slug}"

        override val args =
            listOf(navArgument("slug") {
                type = NavType.StringType
                nullable = false
            })

        override val deepLinks = emptyList<NavDeepLink>()
    }
}
