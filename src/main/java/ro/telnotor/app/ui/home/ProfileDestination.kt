/*
 * Defines the profile screen as a serializable navigation destination with a fixed route, no
 * arguments and no deep links, plus a factory.
 */
package ro.telnotor.app.ui.home

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class ProfileDestination : NavDestination {
    override fun action(): String = ProfileDestination.route

    companion object : NavDestinationConfig<ProfileDestination> {
        private const val PROFILE_ROUTE_BASE = "profile"
        override val route = PROFILE_ROUTE_BASE
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks = emptyList<NavDeepLink>()

        /**
         * The instance holds no state, so every result of this factory navigates to the same
         * route.
         */
        fun create() = ProfileDestination()
    }

}
