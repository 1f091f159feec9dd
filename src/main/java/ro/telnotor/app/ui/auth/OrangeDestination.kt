/*
 * Declares the destination for the "orangeLogin" route: its companion gives that route with empty
 * argument and deep-link lists, and action() returns it.
 */
package ro.telnotor.app.ui.auth

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class OrangeDestination : NavDestination {
    /**
     * Returns the companion's constant, so there are no arguments to fill in.
     */
    override fun action(): String { return route }

    companion object : NavDestinationConfig<OrangeDestination> {
        private const val ROUTE = "orangeLogin"

        override val route = ROUTE
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
