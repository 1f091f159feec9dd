/*
 * Describes the update navigation destination, a constant route with no arguments or deep links,
 * which the update nav host registers.
 */
package ro.telnotor.app.ui.update

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink

import kotlinx.serialization.Serializable

import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class UpdateDestination : NavDestination {
    /**
     * Returns the constant route, since no arguments are encoded into it.
     */
    override fun action(): String = route

    companion object : NavDestinationConfig<UpdateDestination> {
        override val route: String = "update"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
