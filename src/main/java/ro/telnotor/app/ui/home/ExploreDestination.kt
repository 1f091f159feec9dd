/*
 * Declares the explore navigation destination. Its companion gives a fixed "explore" route with no
 * arguments or deep links, and action() navigates by that bare route.
 */
package ro.telnotor.app.ui.home

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class ExploreDestination : NavDestination {
    override fun action(): String = route

    companion object : NavDestinationConfig<ExploreDestination> {
        override val route = "explore"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()
    }
}
