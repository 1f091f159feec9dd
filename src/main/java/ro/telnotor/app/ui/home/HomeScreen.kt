/*
 * Builds the home page: a top bar, a row of explore tabs, and below them either the dashboard or
 * the content of the selected tab. The screen reads state from three view models and sends their
 * one-shot events to the navigation callbacks by slug or guid. A null selected tab means the
 * dashboard is shown, and a dashboard deep link can set the tab from outside. Screen analytics are
 * logged again whenever the tab or the account state changes, and the error, rating and
 * notification dialogs are drawn after the main column.
 */
package ro.telnotor.app.ui.home

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.DeepLinks
import ro.telnotor.app.ui.base.collectEvents
import ro.telnotor.app.ui.home.dashboard.DashboardContent
import ro.telnotor.app.ui.home.dashboard.DashboardEvent
import ro.telnotor.app.ui.home.dashboard.DashboardViewModel
import ro.telnotor.app.ui.home.dashboard.components.DashboardTopBar
import ro.telnotor.app.ui.home.explore.ExploreEvent
import ro.telnotor.app.ui.home.explore.ExploreTab
import ro.telnotor.app.ui.home.explore.ExploreViewModel
import ro.telnotor.app.ui.home.explore.ExploreContent
import ro.telnotor.app.ui.home.explore.getAnalyticsTag
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalDeepLinks
import ro.telnotor.app.ui.views.HomeTabsLoader
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.dialog.OpenNotificationsDialog
import ro.telnotor.app.ui.views.dialog.RateAppDialog
import ro.telnotor.app.utils.openNotificationSettings
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Every navigation target is a callback from the caller, and the three view models come from Hilt
 * by default, so tests or previews can pass their own.
 */
@Composable
fun HomeScreen(
    homeViewModel: HomeViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel(),
    exploreViewModel: ExploreViewModel = hiltViewModel(),
    onSearchClicked: () -> Unit,
    onMessagesClicked: () -> Unit,
    onChannelClicked: (String) -> Unit,
    onToggleBottomBar: (Boolean) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onCategoryShowsClicked: (categoryId: Long, movies: Boolean, name: String) -> Unit,
    onCategoryWebViewClicked: (slug: String) -> Unit,
    onContactUsClicked: () -> Unit,
    navToAuth: () -> Unit,
    navToContactUs: () -> Unit,
    navToFavorites: () -> Unit,
    navToPreferences: () -> Unit,
    onPlayVideoClicked: (guid: String) -> Unit,
    onDisplayShowPreview: (showSlug: String) -> Unit,
    onDisplayEpisodePreview: (showSlug: String) -> Unit,
    navToWebView: (url: String) -> Unit
) {
    val context = LocalContext.current
    val analyticsService = LocalAnalyticsService.current
    val deepLinks = LocalDeepLinks.current
    // Null stands for the dashboard. Because it is saved with rememberSaveable, the chosen tab is
    // kept when the activity is recreated.
    var selectedTab by rememberSaveable { mutableStateOf<ExploreTab?>(null) }
    // The view model's value is read only when this state is first created, so later changes in
    // the view model do not show or hide the dialog. Dismissing it only clears this local flag.
    var showRateAppDialog by rememberSaveable { mutableStateOf(dashboardViewModel.showRateAppDialog) }
    // The notification check runs once, when the state is first created. Nothing in this screen
    // assigns it again, so the value stays fixed for the life of the saved state.
    var permissionNeeded by rememberSaveable {
        mutableStateOf(!NotificationManagerCompat.from(context).areNotificationsEnabled())
    }

    val generalState by dashboardViewModel.generalFlow.collectAsState()
    val messagesState by dashboardViewModel.messagesFlow.collectAsState()
    val tabsState by homeViewModel.tabsState.collectAsState()
    val updateFavoritesState by exploreViewModel.updateFavoritesFlow.collectAsState()
    val loggedIn by homeViewModel.loggedIn.collectAsState()
    val hasActiveSubscription by homeViewModel.hasActiveSubscription.collectAsState()

    exploreViewModel.collectEvents { event ->
        when (event) {
            is ExploreEvent.ShowLoaded -> onShowDetailsClicked(event.show.slug)
            is ExploreEvent.VideoLoaded -> onPlayVideoClicked(event.video.guid)
            is ExploreEvent.ChannelLoaded -> onChannelClicked(event.channel.slug)
        }
    }

    dashboardViewModel.collectEvents { event ->
        when (event) {
            is DashboardEvent.ShowLoaded -> onShowDetailsClicked(event.show.slug)
            is DashboardEvent.VideoLoaded -> onPlayVideoClicked(event.video.guid)
            is DashboardEvent.ChannelLoaded -> onChannelClicked(event.channel.slug)
        }
    }

    // The effect is keyed on the deep link holder, so collection restarts only if that holder
    // changes. Only dashboard destinations are consumed and marked handled here; other deep links
    // are left unmarked.
    LaunchedEffect(deepLinks) {
        deepLinks.flow.collect { deepLink ->
            if (deepLink is DashboardDestination) {
                selectedTab = deepLink.tab
                deepLinks.markDeepLinkHandled()
            }
        }
    }

    // After the user returns from the system settings, notifications are checked again. Only if
    // they are now enabled is the dialog dismissed through the view model; otherwise it stays up.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            homeViewModel.dismissPermissionDialog()
        }
    }

    TrackHomeScreenAnalytics(selectedTab, loggedIn, hasActiveSubscription)

    Column(
        Modifier.background(color = colorResource(R.color.bg_main))
    ) {
        DashboardTopBar(
            onSearchClicked = onSearchClicked,
            unreadCount = if (messagesState.isSuccess) messagesState.getSuccess() else 0,
            onMessagesClicked = onMessagesClicked
        )
        HomeTabsRow(
            state = tabsState,
            currentTab = selectedTab,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // Tapping the selected tab again goes back to the dashboard
            selectedTab = if (selectedTab == it) {
                null
            } else {
                it
            }
            // This log fires only when a tab becomes selected, using the tab's string form. Going
            // back to the dashboard is logged by TrackHomeScreenAnalytics, which also runs on
            // every change of selectedTab.
            if (selectedTab != null) {
                analyticsService.logScreen("Explore $it")
            }
        }

        // The value is copied into a local val because a delegated var cannot be smart cast. This
        // lets ExploreContent receive a non-null tab.
        val tab = selectedTab
        if (tab == null) {
            DashboardContent(
                dashboardViewModel,
                Modifier,
                loggedIn,
                hasActiveSubscription,
                onChannelClicked,
                onToggleBottomBar,
                onShowDetailsClicked,
                navToAuth,
                navToFavorites,
                navToPreferences,
                onPlayVideoClicked,
                onDisplayShowPreview,
                onDisplayEpisodePreview,
                navToWebView,
            )
        } else {
            // Unlike the dashboard branch, the explore content gets a full-size modifier with the
            // main background.
            ExploreContent(
                exploreViewModel,
                tab,
                loggedIn,
                hasActiveSubscription,
                Modifier
                    .fillMaxSize()
                    .background(color = colorResource(R.color.bg_main)),
                onToggleBottomBar,
                onShowDetailsClicked,
                onCategoryShowsClicked,
                onCategoryWebViewClicked,
                onChannelClicked,
                navToAuth,
                onPlayVideoClicked,
                onDisplayShowPreview,
                onDisplayEpisodePreview,
                navToPreferences,
            )
        }
    }

    // This dialog and the favorites one are independent, so both can be shown at once. Resetting
    // the flow clears the failure and removes the dialog. On contact the reset runs before
    // navigating.
    if (generalState.isFailed) {
        GeneralServerErrorDialog(
            onDismiss = { dashboardViewModel.generalFlow.reset() },
            onContactUs = {
                dashboardViewModel.generalFlow.reset()
                navToContactUs()
            },
        )
    }

    // This dialog follows the same reset pattern for a failed favorites update, using the explore
    // view model's flow.
    if (updateFavoritesState.isFailed) {
        GeneralServerErrorDialog(
            onDismiss = { exploreViewModel.updateFavoritesFlow.reset() },
            onContactUs = {
                exploreViewModel.updateFavoritesFlow.reset()
                navToContactUs()
            },
        )
    }

    // Dismissing clears only the local flag. The rating chosen in the dialog is passed on to the
    // dashboard view model.
    if (showRateAppDialog) {
        RateAppDialog(
            onDismiss = { showRateAppDialog = false },
            onContactClick = onContactUsClicked,
        ) {
            dashboardViewModel.rateApp(it)
        }
    }

    // Both conditions must hold. The local flag reflects the notification state when it was first
    // created, and the view model flag is cleared by either dismiss path.
    if (permissionNeeded && homeViewModel.showPermissionDialog) {
        OpenNotificationsDialog(
            onAcceptNotificationsClick = { launcher.launch(openNotificationSettings(context)) },
            onDismiss = { homeViewModel.dismissPermissionDialog() },
        )
    }
}

/**
 * The effect is keyed on all three arguments, so a new screen name is logged each time one of them
 * changes. For example, logging in without a subscription while on the dashboard logs
 * "HomepageAccount", and buying a subscription afterwards logs "HomepageSubscriber".
 */
@Composable
private fun TrackHomeScreenAnalytics(
    tab: ExploreTab?,
    loggedIn: Boolean,
    hasActiveSubscription: Boolean,
) {
    val analyticsService = LocalAnalyticsService.current
    val context = LocalContext.current
    LaunchedEffect(tab, loggedIn, hasActiveSubscription) {
        if (tab == null) {
            analyticsService.logScreen(
                if (loggedIn && hasActiveSubscription) {
                    "HomepageSubscriber"
                } else if (loggedIn) {
                    "HomepageAccount"
                } else {
                    "Homepage"
                }
            )
        } else {
            // The tag is appended with no separator, so the result is "Explore" directly followed
            // by the tab's tag from getAnalyticsTag.
            analyticsService.logScreen("Explore${getAnalyticsTag(context, tab)}")
        }
    }
}

/**
 * The tabs come from a DataState. Any state other than success, failure included, shows the loader
 * and returns early, so the row is only built from a successful list.
 */
@Composable
private fun HomeTabsRow(
    state: DataState<List<ExploreTabUi>>,
    currentTab: ExploreTab?,
    modifier: Modifier = Modifier,
    onClick: (ExploreTab) -> Unit,
) {
    if (!state.isSuccess) {
        HomeTabsLoader(modifier = modifier)
        return
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.bg_main)),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Selection is decided by comparing each item's tab with the current one. With a null
        // current tab, as on the dashboard, no item is highlighted.
        state.getSuccess().forEach {
            HomeTabItem(
                text = it.title,
                isSelected = currentTab == it.tab,
                onClick = { onClick(it.tab) },
            )
        }
    }
}

/**
 * The clip comes before the background and clickable so that both the fill and the touch ripple
 * follow the rounded shape. The padding comes after clickable, so the padded area also responds to
 * taps.
 */
@Composable
private fun HomeTabItem(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(16.dp)
    val bgColor = if (isSelected) {
        colorResource(id = R.color.bg_home_tab_selected)
    } else {
        colorResource(id = R.color.bg_home_tab_unselected)
    }
    Box(
        modifier = modifier
            .clip(shape)
            .background(bgColor)
            .border(1.dp, colorResource(R.color.border_home_tab), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = colorResource(R.color.white),
            fontSize = 12.sp,
        )
    }
}
