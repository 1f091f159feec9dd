/*
 * Declares the contact-us destination under auth: its companion carries a fixed route with no
 * arguments or deep links, and action() returns that route.
 */
package ro.telnotor.app.ui.auth

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class AuthContactUsDestination: NavDestination {
    override fun action(): String { return route }

    companion object : NavDestinationConfig<AuthContactUsDestination> {
        private const val ROUTE = "auth/contactUs"

        override val route = ROUTE
        /**
         * Empty because the route string has no argument placeholders.
         */
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
