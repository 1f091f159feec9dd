/*
 * Declares the message-center navigation destination, which takes no arguments and no deep links.
 * Its action always returns the fixed route held by the companion configuration.
 */
package ro.telnotor.app.ui

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class MessageCenterDestination : NavDestination {
    companion object : NavDestinationConfig<MessageCenterDestination> {
        override val route = "messageCenter"
        override val args = emptyList<NamedNavArgument>()
        override val deepLinks = emptyList<NavDeepLink>()
    }

    /**
     * Every instance yields the same route, since no arguments are appended.
     */
    override fun action() = Companion.route
}
