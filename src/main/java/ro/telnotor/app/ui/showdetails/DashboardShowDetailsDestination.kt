/*
 * Defines the navigation destination for a show's details, keyed by a required string slug. The
 * companion supplies the route pattern and the argument definition, and action fills that pattern
 * for one instance.
 */
package ro.telnotor.app.ui.showdetails

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument

import kotlinx.serialization.Serializable

import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class DashboardShowDetailsDestination(val slug: String) : NavDestination {
    companion object : NavDestinationConfig<DashboardShowDetailsDestination> {
        override val route: String = "dashboard/show/{slug}"
        override val args: List<NamedNavArgument> = listOf(
            navArgument("slug") {
                type = NavType.StringType
                nullable = false
            }
        )

        override val deepLinks: List<NavDeepLink> = emptyList()
    }

    /**
     * Example: slug "abc" gives "dashboard/show/abc".
     */
    override fun action(): String = route.replace("{slug}", slug)
}
