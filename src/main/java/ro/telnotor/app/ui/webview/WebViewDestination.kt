package ro.telnotor.app.ui.webview

import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * Shows a WebLinks entry in the in-app web view. Its route and arguments are the ones
 * BrowserDestination declares; BrowserDestination itself opens the link in an outside browser.
 */
@Serializable
class WebViewDestination(val webLinkName: String) : NavDestination {
    override fun action(): String = route.replace("{webLinkName}", webLinkName)

    companion object : NavDestinationConfig<WebViewDestination> by BrowserDestination
}
