/*
 * Defines the reset-password navigation destination, whose companion supplies the fixed route
 * "resetPassword" with no arguments or deep links.
 */
package ro.telnotor.app.ui.auth

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class ResetPasswordDestination : NavDestination {
    /**
     * Returns the companion's route, so navigating and registering the graph use the same string.
     */
    override fun action(): String = Companion.route

    companion object : NavDestinationConfig<ResetPasswordDestination> {
        override val route: String get() = "resetPassword"
        override val args: List<NamedNavArgument> get() = listOf()
        override val deepLinks: List<NavDeepLink> get() = listOf()
    }
}
