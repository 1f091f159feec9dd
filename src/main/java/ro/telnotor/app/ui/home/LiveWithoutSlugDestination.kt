/*
 * Marks the plain live route, with no channel slug: action returns the companion's fixed route,
 * live, which declares no arguments and no deep links, so every instance navigates to the same
 * path.
 */
package ro.telnotor.app.ui.home

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * Destination for `live` without a channel slug.
 */
@Serializable
class LiveWithoutSlugDestination() : NavDestination {
    override fun action() = route

    companion object : NavDestinationConfig<LiveDestination> {
        override val route: String = "live"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()
    }
}
