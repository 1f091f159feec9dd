/*
 * Describes the navigation destination for the favorites screen, with a fixed route and no
 * arguments or deep links.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class FavoritesDestination : NavDestination {
    /**
     * The route is returned unchanged, since there is nothing to encode into it.
     */
    override fun action(): String = route

    companion object : NavDestinationConfig<FavoritesDestination> {
        override val route = "favorites"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()
    }
}
