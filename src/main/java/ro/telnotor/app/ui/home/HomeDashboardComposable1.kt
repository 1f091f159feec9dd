/*
 * Supplies the dashboard's home screen in two forms. HomeDashboardComposable1 is the content of a
 * navigation destination: for each back stack entry it decodes the route arguments into a
 * DashboardDestination, builds remembered callbacks that turn HomeScreen events into calls on the
 * shared NavControllerState, and renders HomeScreen. DashboardRoute renders the same HomeScreen
 * with every handler taken from its caller. Both wrap the episode preview callback in
 * HomeSectionEpisodePreview.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.SearchDestination
import ro.telnotor.app.ui.profile.PreferencesDestination
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * The three function parameters are held for the life of this instance and reused on every
 * composition.
 */
class HomeDashboardComposable1(
    private val appState: NavControllerState,
    private val showBottomBar: (Boolean) -> Unit,
    private val onDisplayShowPreview: (String) -> Unit,
    private val onDisplayEpisodePreview: (String, Boolean) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Route arguments are decoded from the back stack entry; the screen itself is called with its defaults
        val args = NavJsonAdapter.fromJson(NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT), typeOf<DashboardDestination?>()) as DashboardDestination?
        val onBackClick = remember(appState) { { appState.navigate(SearchDestination().action()) } }
        // Each handler is remembered with appState as key, so recompositions reuse one instance
        // until the state object changes and HomeScreen receives the same callbacks.
        val onContinuePressed = remember(appState) { HomeMessageCenterNavigation(appState) }
        val onShowPressed = remember(appState) { HomeLiveChannelNavigation(appState) }
        // Inside remember the name still means the constructor's showBottomBar, because the local
        // being declared is not yet in scope; a different callback creates a new wrapper.
        val showBottomBar = remember(showBottomBar) { HomeBottomBarVisibility(showBottomBar) }
        val onHotChannelPressed = remember(appState) { HomeShowDetailsNavigation(appState) }
        val onDisplayHotChannelPreview = remember(appState) { HomeCategoryShowsNavigation(appState) }
        val onEpisodePressed = remember(appState) { HomeWebUrlNavigation(appState) }
        val onEpisodePressedInline = remember(appState) { HomeContactUsNavigation(appState) }
        // Two separate HomeContactUsNavigation instances fill the two contact-us slots of
        // HomeScreen below.
        val onChannelPressed = remember(appState) { HomeContactUsNavigation(appState) }
        val onShowPressedInline = remember(appState) { HomeAuthNavigation(appState) }
        val onDisplayTopPickPreview = remember(appState) { NavigateToFavorites(appState) }
        val onHotStationPreviewAvailable = remember(appState) { { appState.navigate(PreferencesDestination().action()) } }
        // Remembering the bound reference keeps one reference object across recompositions.
        val onFeaturedSectionNavigate = remember(appState) { appState::navigateToVideo }
        // Not remembered, because the constructor property is already the same object on every
        // recomposition of this instance.
        val onDisplayShowPreview = onDisplayShowPreview
        // Keyed on the episode callback, so a replaced callback gets a fresh
        // HomeSectionEpisodePreview wrapper.
        val onDisplayEpisodePreview = remember(onDisplayEpisodePreview) { HomeSectionEpisodePreview(onDisplayEpisodePreview) }
        val onMessageClick = remember(appState) { HomeWebLinkNavigation(appState) }
        // Local names often differ from the parameter they fill, for example onEpisodePressed goes
        // to onCategoryWebViewClicked and onMessageClick to navToWebView, so trace events by the
        // named arguments.
        HomeScreen(
            onSearchClicked = onBackClick,
            onMessagesClicked = onContinuePressed,
            onChannelClicked = onShowPressed,
            onToggleBottomBar = showBottomBar,
            onShowDetailsClicked = onHotChannelPressed,
            onCategoryShowsClicked = onDisplayHotChannelPreview,
            onCategoryWebViewClicked = onEpisodePressed,
            onContactUsClicked = onChannelPressed,
            navToAuth = onShowPressedInline,
            navToContactUs = onEpisodePressedInline,
            navToFavorites = onDisplayTopPickPreview,
            navToPreferences = onHotStationPreviewAvailable,
            onPlayVideoClicked = onFeaturedSectionNavigate,
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = onDisplayEpisodePreview,
            navToWebView = onMessageClick)
    }
}

/**
 * The home tab's start screen: the feed and the explore chips, with search, messages, a show, a
 * video, a channel, a category and a web page opened through the graph's navigation.
 */
@Composable
fun DashboardRoute(
    showBottomBar: (Boolean) -> Unit,
    onVideoSelected: (String) -> Unit,
    onProfileSelected: (String) -> Unit,
    onSearchSelected: () -> Unit,
    onDisplayContactUs: () -> Unit,
    onDisplayFavorites: () -> Unit,
    onDisplayPreferences: () -> Unit,
    onDisplayMessageCenter: () -> Unit,
    onDisplayChannel: PublicSlugNavigation,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String, Boolean) -> Unit,
    onDisplayCategoryShows: (Long, Boolean, String) -> Unit,
    onDisplayCategoryWebView: (String) -> Unit,
    onDisplayLogin: () -> Unit,
) {
    // Nothing here is remembered, so the channel lambda and the HomeSectionEpisodePreview wrapper
    // are new on each recomposition; onDisplayContactUs and onDisplayCategoryWebView each fill two
    // HomeScreen slots.
    HomeScreen(
        onSearchClicked = onSearchSelected,
        onMessagesClicked = onDisplayMessageCenter,
        onChannelClicked = { onDisplayChannel(it) },
        onToggleBottomBar = showBottomBar,
        onShowDetailsClicked = onProfileSelected,
        onCategoryShowsClicked = onDisplayCategoryShows,
        onCategoryWebViewClicked = onDisplayCategoryWebView,
        onContactUsClicked = onDisplayContactUs,
        navToAuth = onDisplayLogin,
        navToContactUs = onDisplayContactUs,
        navToFavorites = onDisplayFavorites,
        navToPreferences = onDisplayPreferences,
        onPlayVideoClicked = onVideoSelected,
        onDisplayShowPreview = onDisplayShowPreview,
        onDisplayEpisodePreview = HomeSectionEpisodePreview(onDisplayEpisodePreview),
        navToWebView = onDisplayCategoryWebView,
    )
}
