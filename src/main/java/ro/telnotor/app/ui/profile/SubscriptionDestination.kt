/*
 * Names a navigation destination that takes no arguments and has no deep links; action() returns
 * the route declared in the companion configuration.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class SubscriptionDestination(
) : NavDestination {
    override fun action(): String {
        return route
    }

    companion object : NavDestinationConfig<SubscriptionDestination> {
        override val route: String = "subscription"
        /**
         * With no arguments, the route carries no placeholders, so action() can return it as is.
         */
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()
    }
}
