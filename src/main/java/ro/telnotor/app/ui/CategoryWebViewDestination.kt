/*
 * Defines a navigation destination whose companion holds the route pattern and its one non-null
 * string argument, while each instance's action() builds the concrete route from its url.
 */
package ro.telnotor.app.ui

import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class CategoryWebViewDestination(val url: String): NavDestination {
    override fun action(): String {
        // For url "abc" this gives "category/abc".
        return route.replace("{url}", url)
    }

    companion object: NavDestinationConfig<CategoryWebViewDestination> {
        override val route = "category/{url}"
        override val args = listOf(
            navArgument("url") { type = NavType.StringType; nullable = false }
        )
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
