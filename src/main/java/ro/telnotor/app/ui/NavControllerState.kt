/*
 * Wraps a NavHostController with app-level navigation. Its constructor registers it as a
 * destination listener, and each destination change sets whether the bottom bar shows. String and
 * typed navigation go through one navigate that treats tab routes specially. That navigate catches
 * failures and reports them to Crashlytics instead of throwing. The bottom-bar and preview flags
 * are Compose state, so composables that read them recompose. rememberNavControllerState keeps one
 * instance per controller.
 */
package ro.telnotor.app.ui

import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import ro.telnotor.app.ui.auth.AuthDestination
import ro.telnotor.app.ui.home.DashboardDestination
import ro.telnotor.app.ui.home.LiveDestination
import ro.telnotor.app.ui.home.LiveWithoutSlugDestination
import ro.telnotor.app.ui.home.NavigationItem
import ro.telnotor.app.ui.home.NavigationItem.Dashboard
import ro.telnotor.app.ui.home.NavigationItem.Live
import ro.telnotor.app.ui.home.NavigationItem.News
import ro.telnotor.app.ui.home.NavigationItem.Profile
import ro.telnotor.app.ui.home.NewsDestination
import ro.telnotor.app.ui.home.ProfileDestination
import ro.telnotor.app.ui.player.VideoPlayerDestination
import ro.telnotor.app.ui.profile.DeleteAccountDestination
import ro.telnotor.app.ui.profile.SubscriptionDestination
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.webview.PdfWebViewDestination
import ro.telnotor.app.ui.webview.WebViewDestination
import ro.telnotor.app.utils.openInBrowser
import ro.telnotor.app.utils.NavDestination as Destination

/**
 * Routes that raise screenCounter when passed to navigate(String). They are compared by exact
 * string equality.
 */
internal val navShowNewsletterCount = listOf(
    Dashboard.route,
    Live.route,
    News.route,
    Profile.route
)
/**
 * Routes that navigate(String) treats as tabs. onDestinationChanged checks the same five routes
 * inline.
 */
private val rootDestinations = listOf(
    DashboardDestination.route,
    LiveDestination.route,
    LiveWithoutSlugDestination.route,
    NewsDestination.route,
    ProfileDestination.route,
)

/**
 * Maps a route to a tab by its prefix, checking live, then dashboard, then news. For example,
 * "live/schedule" gives Live, and "profile" gives null because there is no Profile branch.
 */
fun String.getRootOrNullDestination(): NavigationItem? {
    return when {
        Regex("^live").containsMatchIn(this) -> Live
        Regex("^dashboard").containsMatchIn(this) -> Dashboard
        Regex("^news").containsMatchIn(this) -> News
        else -> null
    }
}



class NavControllerState(
    val navController: NavHostController
) : OnDestinationChangedListener {

    /**
     * Starts true. Every destination change overwrites it, so a value from updateShowBottomBar
     * lasts only until the next change.
     */
    var shouldShowBottomBar by mutableStateOf(true)
        private set

    /**
     * When true, onBackClick runs its callback instead of popping the back stack.
     */
    var previewIsOpen by mutableStateOf(false)
        private set

    /**
     * A plain Int, not Compose state, so changing it does not recompose readers. It starts at 1.
     */
    var screenCounter: Int = 1

    init {
        navController.addOnDestinationChangedListener(this)
    }

    /**
     * Reads the back stack as Compose state, so callers recompose on navigation. It is null while
     * there is no current entry.
     */
    val currentDestination: NavDestination?
        @Composable get() = navController.currentBackStackEntryAsState().value?.destination

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // The bar shows only when the route exactly matches a tab pattern. A null route gives
        // false, and so does "live/schedule".
        shouldShowBottomBar = listOf(
            DashboardDestination.route,
            LiveDestination.route,
            LiveWithoutSlugDestination.route,
            NewsDestination.route,
            ProfileDestination.route,
        )
            .contains(destination.route)
    }

    /**
     * Only the next destination change replaces this value.
     */
    fun updateShowBottomBar(show: Boolean) {
        shouldShowBottomBar = show
    }

    /**
     * Only an exact string match counts as a tab route. A route with filled-in arguments takes the
     * plain navigate branch.
     */
    infix fun navigate(route: String) {

        val isRootDestination = rootDestinations.contains(route)

        // Any exception from navigation is logged and recorded here, then swallowed. For example,
        // an unknown route does not crash the caller.
        runCatching {
            // The count goes up before navigating, so a failed navigation is still counted.
            if (navShowNewsletterCount.contains(route))
                    screenCounter++

            // Root destinations share the start destination's back stack and keep their state
            if (isRootDestination) {
                navController.navigate(route) {
                    // Pops back to the graph's start destination and saves the popped tab's state.
                    // Switching tabs therefore does not pile up entries.
                    popUpTo(navController.graph.findStartDestination().id) {
                        saveState = true
                    }
                    // launchSingleTop stops a repeated tap on the current tab from stacking a
                    // copy. restoreState brings back that tab's saved stack.
                    launchSingleTop = true
                    restoreState = true
                }
            } else
                navController.navigate(route)
        }.exceptionOrNull()?.let {
            Log.e("NavControllerState", "Failed to navigate to $route", it)
            Firebase.crashlytics.recordException(it)
        }

    }

    /**
     * Without a builder this is navigate(destination.action()); a builder's options replace the
     * tab handling.
     */
    fun navigate(destination: Destination, builder: (NavOptionsBuilder.() -> Unit)? = null) {
        // The builder branch skips screenCounter and the exception capture, so failures there
        // reach the caller.
        if (builder == null) {
            navigate(destination.action())
        } else {
            navController.navigate(destination.action(), builder)
        }
    }

    fun navigateTo(destination: Destination) = navigate(destination)

    /**
     * Goes through navigate(String), so a failure here is logged instead of thrown.
     */
    fun navigateToVideo(videoGuid: String) = navigate(VideoPlayerDestination(videoGuid).action())

    fun navigateToVodShow(slug: String) = navigate(DashboardShowDetailsDestination(slug).action())

    /**
     * The url goes into the shared WebLinks.LINK entry, as UriDestination does for app links.
     */
    fun navigateToExternalWebView(url: String) {
        // The url is stored in the shared entry before navigating, and only the entry's name
        // travels in the route. A later call overwrites the stored url.
        WebLinks.LINK.link = url
        navigate(WebViewDestination(WebLinks.LINK.name).action())
    }

    fun navigateToPdfWebView(webLinkName: String) = navigate(PdfWebViewDestination(webLinkName).action())

    fun navigateToDeleteAccount() = navigate(DeleteAccountDestination().action())

    fun openPaywall() = navigate(SubscriptionDestination().action())

    fun openLoginPopup() = navigate(AuthDestination().action())

    /**
     * Back to the profile tab, whose screen shows a cancelled subscription.
     */
    fun openCancellationPopup() = navigate(ProfileDestination.route)

    /**
     * Uses the controller's context and leaves the back stack unchanged.
     */
    fun openExternalBrowser(url: String) = navController.context.openInBrowser(url)

    fun backPress() {
        // Pops without checking lifecycle state and ignores whether anything was popped.
        navController.popBackStack()
    }

    /**
     * Pops only while the current entry is resumed, so a second tap during the exit animation
     * does not also pop the screen below.
     */
    fun safePopBackStack() {
        if (navController.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            navController.popBackStack()
        }
    }

    /**
     * While a preview is open, only closePreview runs. With the default no-op, back does nothing
     * until updatePreviewIsOpen(false) is called.
     */
    fun onBackClick(closePreview: () -> Unit = {}) {
        if (previewIsOpen) {
            closePreview()
        } else {
            navController.popBackStack()
        }
    }

    fun updatePreviewIsOpen(isOpen: Boolean) {
        previewIsOpen = isOpen
    }

    /**
     * saveState is false, so the popped entries' state is discarded, unlike the saved tab state.
     * With inclusive false, the entry for the route itself stays.
     */
    fun popBackStack(route: String, inclusive: Boolean = false) {
        navController.popBackStack(
            route = route,
            inclusive = inclusive,
            saveState = false
        )
    }

}

@Composable
fun rememberNavControllerState(
    controller: NavHostController = rememberNavController()
): NavControllerState = remember(controller) {
    NavControllerState(controller)
}
