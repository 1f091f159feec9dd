/*
 * Marks a navigation target whose companion holds the shared configuration: route "soon", with no
 * arguments or deep links.
 */
package ro.telnotor.app.ui.home

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * Route to the `Soon` screen.
 */
@Serializable
class SoonDestination : NavDestination {
    companion object : NavDestinationConfig<SoonDestination> {
        override val route = "soon"
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }

    /**
     * Returns the bare route because there are no arguments to add.
     */
    override fun action() = route
}
