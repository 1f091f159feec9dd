/*
 * Describes a navigation destination without arguments; its companion supplies the route and empty
 * argument and deep-link lists, and action() returns that route unchanged.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class SettingsDestination(
) : NavDestination {
    override fun action(): String {
        return route
    }

    companion object : NavDestinationConfig<SettingsDestination> {
        override val route: String = "settings"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()

        /**
         * The constructor takes no parameters, so every instance built here gives the same action.
         */
        fun create() = SettingsDestination()
    }
}
