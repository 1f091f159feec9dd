/*
 * Navigation target for a news item chosen by slug, built like the live show one but under the
 * "news/show" prefix; each instance turns the companion's pattern into a concrete route.
 */
package ro.telnotor.app.ui.showdetails

import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class NewsDetailsDestination(val slug: String) : NavDestination {
    override fun action(): String =
        route.replace("{slug}", slug)

    companion object : NavDestinationConfig<NewsDetailsDestination> {
        override val route =
            "news/show/{slug}"

        // The argument name "slug" must match the route's placeholder so the value can be read
        // back.
        override val args =
            listOf(navArgument("slug") {
                type = NavType.StringType
                nullable = false
            })

        override val deepLinks = emptyList<NavDeepLink>()
    }
}
