/*
 * Declares the login destination: its companion gives a fixed route with no arguments and no deep
 * links, and action() returns that route for any instance.
 */
package ro.telnotor.app.ui.auth

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class LoginDestination : NavDestination {
    /**
     * The result is the same for every instance because the class holds no state.
     */
    override fun action(): String { return route }

    companion object : NavDestinationConfig<LoginDestination> {
        private const val ROUTE = "login"

        override val route = ROUTE
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
