/*
 * Declares a popup message screen with no arguments or deep links. action() returns the fixed
 * "popupmessage" route, which navigate(Destination) passes on unchanged.
 */
package ro.telnotor.app.ui

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class PopupMessageDestination(): NavDestination {
    override fun action(): String = route

    companion object : NavDestinationConfig<PopupMessageDestination> {
        override val route = "popupmessage"
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
