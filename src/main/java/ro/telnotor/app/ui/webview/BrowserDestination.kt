/*
 * Serializable navigation target for the web view screen; the companion holds the route template
 * and its argument, and action fills that template.
 */
package ro.telnotor.app.ui.webview

import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class BrowserDestination(val webLinkName: String) : NavDestination {
    /**
     * Swaps the placeholder for the name, so "terms" gives "webView/terms".
     */
    override fun action(): String = route.replace("{webLinkName}", webLinkName)

    companion object : NavDestinationConfig<WebViewDestination> {
        override val route: String = "webView/{webLinkName}"
        override val args = listOf(
            navArgument("webLinkName") {
                type = NavType.StringType
                nullable = false
            }
        )
        // No deep links lead to this screen.
        override val deepLinks = listOf<NavDeepLink>()
    }
}
