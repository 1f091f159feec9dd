/*
 * Defines the news screen as a serializable navigation destination with a fixed route, no
 * arguments and no deep links.
 */
package ro.telnotor.app.ui.home

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class NewsDestination : NavDestination {
    /**
     * Every instance returns the same companion route, because the destination carries no
     * per-instance data.
     */
    override fun action(): String = NewsDestination.route

    companion object : NavDestinationConfig<NewsDestination> {
        private const val NEWS_ROUTE_BASE = "news"

        override val route = NEWS_ROUTE_BASE
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks = emptyList<NavDeepLink>()
    }

}
