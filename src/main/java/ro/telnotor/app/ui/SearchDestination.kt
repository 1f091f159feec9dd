/*
 * Declares the search screen's argument-free route "search". getRootOrNullDestination returns null
 * for it, and it is not a tab, so the bottom bar hides there.
 */
package ro.telnotor.app.ui

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class SearchDestination() : NavDestination {
    override fun action(): String = route

    companion object : NavDestinationConfig<SearchDestination> {
        override val route = "search"
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
