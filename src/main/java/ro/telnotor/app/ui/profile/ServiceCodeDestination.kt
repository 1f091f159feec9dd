/*
 * Defines a navigation destination with no arguments or deep links, whose action is the fixed
 * route string held in its companion configuration.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class ServiceCodeDestination(
) : NavDestination {
    override fun action(): String {
        // This resolves to the companion's route, so every instance navigates to the same string.
        return route
    }

    companion object : NavDestinationConfig<ServiceCodeDestination> {
        override val route: String = "serviceCode"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()

        fun create() = ServiceCodeDestination()
    }
}
