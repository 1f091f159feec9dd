/*
 * Renders the home dashboard by collecting six view-model state flows and picking one of three
 * layouts from the widgets state alone: a loading placeholder, the widget view, or an empty view
 * with a reload button. The remaining states are passed through to the widget view unchanged.
 * Loading is started from a lifecycle-aware effect, and the widget view's callbacks route actions
 * through the view model or the navigation lambdas. Favoriting and playback require
 * authentication, and favoriting also logs an analytics event whose prefix depends on the user's
 * status. A preview shows the empty layout under the top bar.
 */
package ro.telnotor.app.ui.home.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.home.dashboard.components.DashboardEmptyView
import ro.telnotor.app.ui.home.dashboard.components.DashboardTopBar
import ro.telnotor.app.ui.home.dashboard.components.DashboardView
import ro.telnotor.app.ui.views.DashboardLoader
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading

@Composable
fun DashboardContent(
    model: DashboardViewModel = hiltViewModel(),
    modifier: Modifier = Modifier.padding(top = 56.dp),
    isAuthenticated: Boolean,
    isPremium: Boolean,
    onChannelClicked: (channelTitle: String) -> Unit,
    onToggleBottomBar: (isVisible: Boolean) -> Unit,
    onShowDetailsClicked: (showSlug: String) -> Unit,
    navToAuth: () -> Unit,
    navToFavorites: () -> Unit,
    navToPreferences: () -> Unit,
    onPlayVideoClicked: (videoSlug: String) -> Unit,
    onDisplayShowPreview: (showSlug: String) -> Unit,
    onDisplayEpisodePreview: (episodeSlug: String) -> Unit,
    navToWebView: (url: String) -> Unit
) {
    val widgetsState = model.widgetsFlow.collectAsState()
    val videosState = model.continueWatchingVideosFlow.collectAsState()
    val showsState = model.favoriteShowsFlow.collectAsState()
    val streamState = model.streamState.collectAsState()
    val categoriesState = model.channelCategoriesFlow.collectAsState()
    val favoriteChannelsState = model.favoriteChannelsFlow.collectAsState()
    val context = LocalContext.current
    val analyticsService = LocalAnalyticsService.current
    // Keyed on both flags so the prefix is rebuilt when either changes: authenticated and premium
    // gives "HPS", authenticated only gives "HPA", and anything else gives "HP", including premium
    // while not authenticated.
    val analyticsEventPrefix = remember(isAuthenticated, isPremium) {
        if (isAuthenticated && isPremium) {
            "HPS"
        } else {
            if (isAuthenticated) "HPA" else "HP"
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // repeatOnLifecycle runs the block each time the lifecycle reaches STARTED and cancels it when
    // the lifecycle drops below STARTED. So loadDashboard is called again on every return to the
    // foreground, not just once. The effect restarts only if the model or lifecycle owner changes.
    LaunchedEffect(model, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.loadDashboard()
        }
    }
    // The branch is decided by the widgets state only, whatever the video, show, channel or stream
    // states hold.
    if (anyLoadingOrUninitialized(widgetsState.value)) {
        // Shimmer placeholder while the widgets load.
        DashboardLoader(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.bg_main)),
        )
    } else if (widgetsState.value.isSuccess && !widgetsState.value.getSuccess().isEmpty()) {
        val widgets = widgetsState.value.getSuccess()
        DashboardView(
            modifier = modifier,
            context = context,
            widgets = widgets,
            continueWatchingVideosState = videosState.value,
            favoriteShowsState = showsState.value,
            favoriteChannelsState = favoriteChannelsState.value,
            channelsState = categoriesState.value,
            analyticsTag = analyticsEventPrefix,
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = onDisplayEpisodePreview,
            onToggleBottomBar = onToggleBottomBar,
            onShowDetailsClicked = onShowDetailsClicked,
            onChannelClicked = { channelTitle ->
                onChannelClicked(channelTitle)
                model.updateSelectedChannel(channelTitle)
            },
            onFavoriteClicked = { show ->
                if (isAuthenticated) {
                    // The event name reflects the show's current flag, so a show already marked
                    // favourite logs a removal. For example, prefix "HPA" and a not-yet-favourite
                    // show logs "HPA_AddFavorite_" followed by the show name. The show is then
                    // handed to the view model.
                    when (show.favourite) {
                        true -> analyticsService.logEvent("${analyticsEventPrefix}_RemoveFavorite_${show.name}")
                        false -> analyticsService.logEvent("${analyticsEventPrefix}_AddFavorite_${show.name}")
                    }
                    model.updateFavorites(show)
                } else {
                    // Unauthenticated users never reach the view model or analytics and are sent
                    // to the auth screen instead.
                    navToAuth()
                }
            },
            navToFavorites = navToFavorites,
            onSetPreferencesClicked = navToPreferences,
            onPlayVideoClicked = {
                if (isAuthenticated) {
                    // Same gate as favorites: without authentication the video slug is dropped and
                    // the user is sent to auth.
                    onPlayVideoClicked(it)
                } else {
                    navToAuth()
                }
            },
            isEnabled = isPremium,
            streamState = streamState.value,
            player = model.previewPlayer,
            navToWebView = navToWebView,
            onNavigateToEntityById = { id, type ->
                model.navigateToEntityById(id, type)
            },
        )
    } else if (!widgetsState.value.isUninitializedOrLoading) {
        // Shown for any settled widgets state that is not a non-empty success, such as an empty
        // list. Reload calls loadDashboard directly, outside the lifecycle loop.
        DashboardEmptyView(
            modifier = modifier,
            onReloadClicked = { model.loadDashboard() },
        )
    }
}

@Preview
@Composable
private fun DashboardScreenEmptyViewPreview() {
    // Stacks the empty view and the top bar in one Box on the main background with no-op
    // callbacks, so no view model is needed.
    Box(modifier = Modifier.background(colorResource(id = R.color.bg_main))) {
        DashboardEmptyView(onReloadClicked = {})
        DashboardTopBar(
            onSearchClicked = {},
            unreadCount = 0,
            onMessagesClicked = {},
        )
    }
}
