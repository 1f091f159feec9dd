/*
 * Defines the dashboard's navigation route, which has no arguments and no deep links, so action
 * always returns the bare "dashboard" route.
 */
package ro.telnotor.app.ui.home

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ro.telnotor.app.ui.home.explore.ExploreTab
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class DashboardDestination(@Transient val tab: ExploreTab? = null) : NavDestination {
    companion object : NavDestinationConfig<DashboardDestination> {
        override val route: String = "dashboard"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()
    }

    override fun action(): String = route
}
