/*
 * Declares the register destination: its companion provides a fixed route with no arguments or
 * deep links, and action() returns that route as it is.
 */
package ro.telnotor.app.ui.auth

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class RegisterDestination : NavDestination {
    override fun action(): String { return route }

    companion object : NavDestinationConfig<RegisterDestination> {
        /**
         * A plain string with no argument placeholders, which matches the empty args list.
         */
        private const val ROUTE = "register"

        override val route = ROUTE
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
