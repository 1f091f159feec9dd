/*
 * Declares the root auth destination: its companion supplies a fixed route with no arguments or
 * deep links, which action() returns unchanged.
 */
package ro.telnotor.app.ui.auth

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class AuthDestination : NavDestination {
    /**
     * Refers to the companion's route, so the result is the same for every instance, since
     * instances carry no state.
     */
    override fun action(): String { return route }

    companion object : NavDestinationConfig<AuthDestination> {
        private const val ROUTE = "auth"

        override val route = ROUTE
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
