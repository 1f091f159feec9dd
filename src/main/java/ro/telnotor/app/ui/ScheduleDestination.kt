/*
 * Declares the schedule screen's argument-free route "live/schedule". getRootOrNullDestination
 * maps it to Live, but it is absent from the tab list, so the bottom bar hides.
 */
package ro.telnotor.app.ui

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class ScheduleDestination: NavDestination {
    override fun action(): String = route

    companion object : NavDestinationConfig<ScheduleDestination> {
        override val route = "live/schedule"
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
