/*
 * Builds the app's navigation graph. Four NavGraphBuilder extensions each register one nested
 * graph (dashboard, live, news or profile) under a NavigationItem route with its start screen, and
 * a String helper reports whether a route is one of the two live-player routes. Each screen
 * composable gets callbacks that turn its UI events into calls on the shared NavControllerState,
 * the only navigation state used here. The caller's bottom-bar and preview callbacks are passed
 * through unchanged. Show details is registered twice under different destination types, so which
 * graph the user stays in depends on the destination a callback picks.
 */
package ro.telnotor.app.ui.home

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import ro.telnotor.app.ui.CategoryShowsDestination
import ro.telnotor.app.ui.CategoryWebViewDestination
import ro.telnotor.app.ui.MessageCenterDestination
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.ScheduleDestination
import ro.telnotor.app.ui.SearchDestination
import ro.telnotor.app.ui.player.VideoPlayerDestination
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.profile.DeleteAccountDestination
import ro.telnotor.app.ui.profile.FavoritesDestination
import ro.telnotor.app.ui.profile.MoreDestination
import ro.telnotor.app.ui.profile.PreferencesDestination
import ro.telnotor.app.ui.profile.ServiceCodeDestination
import ro.telnotor.app.ui.profile.SettingsDestination
import ro.telnotor.app.ui.profile.SubscriptionDestination
import ro.telnotor.app.ui.profile.TvAuthorizationDestination
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination
import ro.telnotor.app.ui.showdetails.LiveShowDetailsDestination
import ro.telnotor.app.ui.showdetails.NewsDetailsDestination
import ro.telnotor.app.ui.webview.PdfWebViewDestination
import ro.telnotor.app.ui.webview.WebViewDestination

/**
 * Registers the dashboard graph. The episode-preview callback takes a Boolean as well as an id,
 * unlike the one-argument version that liveGraph and newsGraph accept. Search, message center,
 * show details, category shows and category web view live inside this graph, so opening them from
 * the dashboard keeps the user in it.
 */
fun NavGraphBuilder.dashboardGraph(
    appState: NavControllerState,
    showBottomBar: (Boolean) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String, Boolean) -> Unit,
) {
    // Opening NavigationItem.Dashboard.route lands on DashboardDestination, the start destination;
    // FavoritesRoute in profileGraph relies on this when it navigates to the graph route.
    navigation(
        startDestination = DashboardDestination.route,
        route = NavigationItem.Dashboard.route,
    ) {
        // DashboardRoute gets nearly every navigation action of the home screen. Some destinations
        // are navigated by their action() and others are passed directly; both go through
        // appState.navigate. Channel selection goes to LiveDestination, which is registered in
        // liveGraph, so it leaves this graph.
        composable(DashboardDestination.route, DashboardDestination.args, DashboardDestination.deepLinks) {
            DashboardRoute(
                showBottomBar = showBottomBar,
                onVideoSelected = appState::navigateToVideo,
                onProfileSelected = appState::navigateToVodShow,
                onSearchSelected = { appState.navigate(SearchDestination().action()) },
                onDisplayContactUs = { appState.navigate(ContactUsDestination().action()) },
                onDisplayFavorites = { appState.navigate(FavoritesDestination().action()) },
                onDisplayPreferences = { appState.navigate(PreferencesDestination().action()) },
                onDisplayMessageCenter = { appState.navigate(MessageCenterDestination()) },
                onDisplayChannel = PublicSlugNavigation { appState.navigate(LiveDestination(it)) },
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplayEpisodePreview = onDisplayEpisodePreview,
                onDisplayCategoryShows = HomeCategoryShowsNavigation(appState),
                onDisplayCategoryWebView = HomeWebUrlNavigation(appState),
                onDisplayLogin = appState::openLoginPopup,
            )
        }
        // Search uses the same navigateToVodShow and navigateToVideo handlers as the dashboard, so
        // results open exactly as dashboard items do.
        composable(SearchDestination.route, SearchDestination.args, SearchDestination.deepLinks) {
            SearchRoute(
                onBackPressed = appState::backPress,
                onDisplayEpisodePreview = onDisplayEpisodePreview,
                onDisplayShowPreview = onDisplayShowPreview,
                onShowSelected = appState::navigateToVodShow,
                onVideoSelected = appState::navigateToVideo,
                onDisplayLogin = appState::openLoginPopup,
            )
        }
        // Message center opens external links through navigateToExternalWebView and has no screen
        // of its own beyond the back press.
        composable(MessageCenterDestination.route, MessageCenterDestination.args, MessageCenterDestination.deepLinks) {
            MessageCenterRoute(
                backClick = appState::backPress,
                onDisplayExternalLink = appState::navigateToExternalWebView,
                onDisplayLogin = appState::openLoginPopup,
            )
        }
        // Show details reached from the dashboard or category lists. It reads its arguments from
        // the back stack entry it is handed.
        composable(
            DashboardShowDetailsDestination.route,
            DashboardShowDetailsDestination.args,
            DashboardShowDetailsDestination.deepLinks,
        ) {
            // The dashboard's episode-preview callback takes two arguments, but ShowDetailsRoute
            // calls it with only a video id, so this wrapper always passes true. The other
            // dashboard screens get the two-argument callback unchanged.
            ShowDetailsRoute(
                backStackEntry = it,
                onPreviewSuccess = { videoGuid ->
                    appState.navigate(VideoPlayerDestination(videoGuid).action())
                },
                onDisplayEpisodePreview = { videoGuid ->
                    onDisplayEpisodePreview(videoGuid, true)
                },
                onDisplayShowPreview = { id -> onDisplayShowPreview(id) },
                onOpenChannelLive = { slug -> appState.navigate(LiveDestination(slug)) },
                backPressed = appState::backPress,
                onDisplayLoginRequired = appState::openLoginPopup,
                onDisplayContactUs = HomeNestedContactUsNavigation(appState),
                onContinueWatchingClicked = HomeNestedVideoAutoplayNavigation(appState),
            )
        }
        // Selecting a show opens DashboardShowDetailsDestination and not
        // LiveShowDetailsDestination, so details opened from a category stay in the dashboard
        // graph. The live and web-view choices leave for liveGraph and this graph's
        // CategoryWebViewDestination respectively.
        composable(CategoryShowsDestination.route, CategoryShowsDestination.args, CategoryShowsDestination.deepLinks) {
            CategoryShowsRoute(
                backStackEntry = it,
                backPressed = appState::backPress,
                onShowSelected = { showId -> appState.navigate(DashboardShowDetailsDestination(showId)) },
                onOpenLive = { slug -> appState.navigate(LiveDestination(slug)) },
                onOpenWebView = { id -> appState.navigate(CategoryWebViewDestination(id)) },
            )
        }
        // The category web view gets only back navigation; whatever it shows comes from its back
        // stack entry.
        composable(
            CategoryWebViewDestination.route,
            CategoryWebViewDestination.args,
            CategoryWebViewDestination.deepLinks,
        ) {
            CategoryWebViewRoute(
                backStackEntry = it,
                backPressed = appState::backPress,
            )
        }
    }
}

/**
 * Registers the live graph. Its episode-preview callback takes only the id, so it is passed
 * straight to show details without the wrapper dashboardGraph needs.
 */
fun NavGraphBuilder.liveGraph(
    appState: NavControllerState,
    showBottomBar: (Boolean) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
) {
    // Navigating to NavigationItem.Live.route opens LiveWithoutSlugDestination, the destination
    // that needs no slug.
    navigation(
        startDestination = LiveWithoutSlugDestination.route,
        route = NavigationItem.Live.route,
    ) {
        // Live screen for a known channel. toRoute deserializes this entry's arguments into a
        // LiveDestination, and its slug picks the channel that LiveRoute shows.
        composable(LiveDestination.route, LiveDestination.args, LiveDestination.deepLinks) { backStackEntry ->
            val slug = backStackEntry.toRoute<LiveDestination>().slug
            // Called before LiveRoute in both live composables, so both entry points get the same
            // behaviour. Removing it from one would make them differ.
            LivePlayerStops(appState)
            // Apart from where channelSlug comes from, this call is identical to the one in the
            // slug-less composable below, so any change here has to be repeated there.
            LiveRoute(
                channelSlug = slug,
                showBottomBar = showBottomBar,
                onDisplayLoginRequiredPopup = appState::openLoginPopup,
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplayContactUs = { appState.navigate(ContactUsDestination()) },
                onDisplaySearch = { appState.navigate(SearchDestination()) },
                onDisplaySubscription = appState::openPaywall,
                onDisplayMessageCenter = { appState.navigate(MessageCenterDestination()) },
                onDisplayDashboard = PublicSlugNavigation {
                    // In the Navigation options builder, launchSingleTop avoids pushing a second
                    // DashboardDestination when one is already on top of the back stack.
                    appState.navigate(DashboardDestination()) {
                        launchSingleTop = true
                    }
                },
                onDisplayLive = PublicSlugNavigation { channelId ->
                    appState.navigate(LiveDestination(channelId)) {
                        // restoreState brings back state that an earlier pop saved, if any was
                        // saved. Without saved state, the live destination opens fresh.
                        restoreState = true
                    }
                },
                onDisplaySchedule = LiveGraphScheduleClick(appState),
                onShowSelected = LiveGraphShowDetailsClick(appState),
                onPreviewSuccess = LiveGraphVideoPlayerClick(appState),
            )
        }
        // Start destination of the live graph. The same LiveRoute is given a null slug, so the
        // choice of channel is left to LiveRoute.
        composable(
            LiveWithoutSlugDestination.route,
            LiveWithoutSlugDestination.args,
            LiveWithoutSlugDestination.deepLinks,
        ) {
            LivePlayerStops(appState)
            LiveRoute(
                channelSlug = null,
                showBottomBar = showBottomBar,
                onDisplayLoginRequiredPopup = appState::openLoginPopup,
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplayContactUs = { appState.navigate(ContactUsDestination()) },
                onDisplaySearch = { appState.navigate(SearchDestination()) },
                onDisplaySubscription = appState::openPaywall,
                onDisplayMessageCenter = { appState.navigate(MessageCenterDestination()) },
                onDisplayDashboard = PublicSlugNavigation {
                    appState.navigate(DashboardDestination()) {
                        launchSingleTop = true
                    }
                },
                onDisplayLive = PublicSlugNavigation { channelId ->
                    appState.navigate(LiveDestination(channelId)) {
                        restoreState = true
                    }
                },
                onDisplaySchedule = LiveGraphScheduleClick(appState),
                onShowSelected = LiveGraphShowDetailsClick(appState),
                onPreviewSuccess = LiveGraphVideoPlayerClick(appState),
            )
        }

        // Schedule opens show details as LiveShowDetailsDestination, so details reached from the
        // schedule stay within the live graph.
        composable(ScheduleDestination.route, ScheduleDestination.args, ScheduleDestination.deepLinks) {
            ScheduleRoute(
                backPressed = appState::backPress,
                onShowSelected = { showId -> appState.navigate(LiveShowDetailsDestination(showId)) },
                onDisplayLoginRequiredPopup = LiveGraphAuthClick(appState),
                onDisplayContactUs = LiveGraphContactUsClick(appState),
            )
        }

        // The live-graph copy of show details. Unlike the dashboard copy, it passes the
        // one-argument episode preview directly and uses the live graph's own login and contact-us
        // handlers.
        composable(
            LiveShowDetailsDestination.route,
            LiveShowDetailsDestination.args,
            LiveShowDetailsDestination.deepLinks,
        ) {
            ShowDetailsRoute(
                backStackEntry = it,
                onPreviewSuccess = { videoGuid ->
                    appState.navigate(VideoPlayerDestination(videoGuid).action())
                },
                onDisplayEpisodePreview = onDisplayEpisodePreview,
                onDisplayShowPreview = onDisplayShowPreview,
                onOpenChannelLive = { channel -> appState.navigate(LiveDestination(channel)) },
                backPressed = appState::backPress,
                onDisplayLoginRequired = LiveGraphAuthClick(appState),
                onDisplayContactUs = LiveGraphContactUsClick(appState),
                onContinueWatchingClicked = HomeNestedVideoAutoplayNavigation(appState),
            )
        }
    }
}

/**
 * Matches by exact string equality against the two live route patterns. For example,
 * LiveWithoutSlugDestination.route gives true and ScheduleDestination.route gives false, and a
 * string differing from both patterns by any character gives false.
 */
internal fun String.isLivePlayerDestination(): Boolean =
    this == LiveDestination.route || this == LiveWithoutSlugDestination.route

/**
 * Registers the news graph: the news list and, inside the same graph, a details screen per news
 * item.
 */
fun NavGraphBuilder.newsGraph(
    appState: NavControllerState,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
) {
    navigation(
        startDestination = NewsDestination.route,
        route = NavigationItem.News.route,
    ) {
        // The news list hands its events to appState. Items open NewsDetailsDestination in this
        // graph, while channels, search, message center and contact us go to destinations
        // registered elsewhere.
        composable(NewsDestination.route, NewsDestination.args, NewsDestination.deepLinks) {
            NewsRoute(
                onDisplayNewsItem = { newsId ->
                    appState.navigate(NewsDetailsDestination(newsId))
                },
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplaySubscription = appState::openPaywall,
                onDisplayContactUs = { appState.navigate(ContactUsDestination()) },
                onDisplaySearch = { appState.navigate(SearchDestination()) },
                onDisplayMessageCenter = { appState.navigate(MessageCenterDestination()) },
                onDisplayLiveChannel = PublicSlugNavigation { channelSlug ->
                    appState.navigate(LiveDestination(channelSlug)) {
                        // With both flags set, opening a channel neither stacks a duplicate live
                        // screen on top nor discards state that was saved earlier for it.
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                onBackPressed = appState::backPress,
                onDisplayLoginRequired = NewsGraphAuthClick(appState),
                onPreviewSuccess = NewsGraphVideoClick(appState),
            )
        }

        // News details plays a preview through navigateToVideo, whereas show details builds a
        // VideoPlayerDestination action itself. Both routes end in a call on appState.
        composable(NewsDetailsDestination.route, NewsDetailsDestination.args, NewsDetailsDestination.deepLinks) {
            NewsDetailsRoute(
                backStackEntry = it,
                onPreviewSuccess = { guid -> appState.navigateToVideo(guid) },
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplayEpisodePreview = onDisplayEpisodePreview,
                onBackPressed = appState::backPress,
                onOpenChannelLive = { slug -> appState.navigate(LiveDestination(slug)) },
                onDisplayLoginRequired = appState::openLoginPopup,
                onDisplayContactUs = NewsDetailsContactUsClick(appState),
                onContinueWatchingClicked = NewsDetailsVideoAutoplayClick(appState),
            )
        }
    }
}

/**
 * Registers the profile graph: the profile screen plus account, settings, support and document
 * screens, all navigated through the same appState.
 */
fun NavGraphBuilder.profileGraph(
    appState: NavControllerState,
) {
    navigation(
        startDestination = ProfileDestination.route,
        route = NavigationItem.Profile.route,
    ) {
        // Profile entry point. Login and sign-up success both call openCancellationPopup, and the
        // other sections open through wrapper objects built from appState.
        composable(ProfileDestination.route, ProfileDestination.args, ProfileDestination.deepLinks) {
            // Rebuilt each time this composable runs and used only for onDisplayContactUs. Other
            // screens in this graph use NavigateToContactUs(appState) instead.
            val contactUsClick = { appState.navigate(ContactUsDestination()) }
            ProfileRoute(
                onLoginSuccess = appState::openCancellationPopup,
                onSignupSuccessful = appState::openCancellationPopup,
                onDisplayContactUs = contactUsClick,
                onBackClick = appState::backPress,
                onDisplayLogin = appState::openLoginPopup,
                onDisplaySubscription = NavigateToSubscription(appState),
                onDisplayFavorites = NavigateToFavorites(appState),
                onDisplayMessageCenter = { appState.navigate(MessageCenterDestination()) },
                onDisplayTvAuthorization = NavigateToTvAuthorization(appState),
                onDisplaySettings = NavigateToSettings(appState),
                onDisplayMore = NavigateToMore(appState),
            )
        }
        // A successful submit pushes MoreDestination with no pop options, so the contact form
        // stays on the back stack beneath it.
        composable(ContactUsDestination.route, ContactUsDestination.args, ContactUsDestination.deepLinks) {
            ContactUsRoute(
                onError = appState::openCancellationPopup,
                onSubmit = { appState.navigate(MoreDestination()) },
                onBackPressed = appState::backPress,
            )
        }
        // Delete-account screen. onAccountAnonymized calls openCancellationPopup, and contact us
        // is reached through the shared wrapper.
        composable(DeleteAccountDestination.route, DeleteAccountDestination.args, DeleteAccountDestination.deepLinks) {
            DeleteAccountRoute(
                onBackClick = appState::backPress,
                onAccountAnonymized = appState::openCancellationPopup,
                onDisplayContactUs = NavigateToContactUs(appState),
            )
        }

        // The "more" hub: each entry pushes its destination, while external links, PDFs and
        // account deletion go through dedicated appState methods.
        composable(MoreDestination.route, MoreDestination.args, MoreDestination.deepLinks) {
            MoreRoute(
                onDisplayContactUs = { appState.navigate(ContactUsDestination()) },
                onDisplayServiceCode = { appState.navigate(ServiceCodeDestination()) },
                onDisplaySettings = { appState.navigate(SettingsDestination()) },
                onDisplayTvAuthorization = { appState.navigate(TvAuthorizationDestination()) },
                onDisplaySubscription = { appState.navigate(SubscriptionDestination()) },
                onDisplayFavorites = { appState.navigate(FavoritesDestination()) },
                onDisplayPreferences = { appState.navigate(PreferencesDestination()) },
                onDisplayExternalLink = appState::navigateToExternalWebView,
                onBackPressed = appState::backPress,
                onDisplayDeleteAccount = appState::navigateToDeleteAccount,
                onDisplayPdf = appState::navigateToPdfWebView,
            )
        }

        // Service code screen, which only needs back navigation and contact us.
        composable(ServiceCodeDestination.route, ServiceCodeDestination.args, ServiceCodeDestination.deepLinks) {
            ServiceCodeRoute(
                onBackPressed = appState::backPress,
                onDisplayContactUs = NavigateToContactUs(appState),
            )
        }

        // Settings shares navigateToDeleteAccount, navigateToExternalWebView and
        // navigateToPdfWebView with MoreRoute, so the two screens open those targets the same way.
        composable(SettingsDestination.route, SettingsDestination.args, SettingsDestination.deepLinks) {
            SettingsRoute(
                onDisplayDeleteAccount = appState::navigateToDeleteAccount,
                onLogout = { appState.navigate(MoreDestination()) { popUpTo(0) } },
                onDisplayWebView = appState::navigateToExternalWebView,
                onDisplayPdf = appState::navigateToPdfWebView,
                onDisplayContactUs = NavigateToContactUs(appState),
                onBackPressed = appState::backPress,
            )
        }

        // TV authorization screen, with back navigation as its only outgoing action.
        composable(
            TvAuthorizationDestination.route,
            TvAuthorizationDestination.args,
            TvAuthorizationDestination.deepLinks,
        ) {
            TvAuthorizationRoute(
                onBackPressed = appState::backPress,
            )
        }

        // Favorites can leave the profile graph in two directions: a channel opens LiveDestination
        // with single-top and restored state, and onDisplayDashboard opens the dashboard graph's
        // route and so its start destination.
        composable(FavoritesDestination.route, FavoritesDestination.args, FavoritesDestination.deepLinks) {
            FavoritesRoute(
                backPressed = appState::backPress,
                onDisplayChannel = PublicSlugNavigation { channelSlug ->
                    appState.navigate(LiveDestination(channelSlug)) {
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                onDisplayVod = appState::navigateToVodShow,
                onDisplayLogin = appState::openLoginPopup,
                onDisplayDashboard = { appState.navigate(NavigationItem.Dashboard.route) },
                onDisplayContactUs = NavigateToContactUs(appState),
            )
        }

        // After a cancellation, MoreDestination is pushed onto the stack without popping
        // Subscription. PDFs open through PdfWebViewLinkNav and not through navigateToPdfWebView.
        composable(SubscriptionDestination.route, SubscriptionDestination.args, SubscriptionDestination.deepLinks) {
            SubscriptionRoute(
                onBackPressed = appState::backPress,
                onSubscriptionCancelled = { appState.navigate(MoreDestination()) },
                onDisplayContactUs = NavigateToContactUs(appState),
                onDisplayPdf = PdfWebViewLinkNav(appState),
            )
        }

        // Generic web view. The content to load comes from the back stack entry's arguments, so
        // WebViewRoute depends on navigation having supplied them.
        composable(WebViewDestination.route, WebViewDestination.args, WebViewDestination.deepLinks) {
            WebViewRoute(
                backStackEntry = it,
                onBackPressed = appState::backPress,
            )
        }

        // PDF viewer, built the same way as the web view: arguments come from the back stack
        // entry, and back press is the only action.
        composable(PdfWebViewDestination.route, PdfWebViewDestination.args, PdfWebViewDestination.deepLinks) {
            PdfWebViewRoute(
                backStackEntry = it,
                onBackPressed = appState::backPress,
            )
        }

        // Preferences is also reachable from the dashboard and from More, so all three paths land
        // on this one registration.
        composable(PreferencesDestination.route, PreferencesDestination.args, PreferencesDestination.deepLinks) {
            PreferencesRoute(
                backPressed = appState::backPress,
                onDisplayLogin = appState::openLoginPopup,
                onDisplayContactUs = NavigateToContactUs(appState),
            )
        }
    }
}
