/*
 * Hosts the app's whole navigation tree, with one modal bottom sheet above it that previews shows
 * and episodes. MainNavHost keeps the sheet's content in previewState. openSheet fills that state
 * and then shows the sheet, while closeSheet hides the sheet, runs any follow-up navigation and
 * then clears it, so every navigation out of a preview waits for the sheet to finish hiding.
 * Effects that watch the view model and NavControllerState turn deep links, server popup messages
 * and the newsletter prompt into navigations or dialogs. The bottom bar draws navItems and marks
 * the tab whose route is in the current destination's hierarchy, and it is hidden during
 * full-screen playback or picture-in-picture.
 */
package ro.telnotor.app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.auth.AuthDestination
import ro.telnotor.app.ui.auth.authGraph
import ro.telnotor.app.ui.auth.emailvalidation.emailValidationGraph
import ro.telnotor.app.ui.auth.focussat.focusSatLoginGraph
import ro.telnotor.app.ui.home.DashboardDestination
import ro.telnotor.app.ui.home.dashboardGraph
import ro.telnotor.app.ui.home.liveGraph
import ro.telnotor.app.ui.home.newsGraph
import ro.telnotor.app.ui.home.profileGraph
import ro.telnotor.app.ui.home.NavigationItem
import ro.telnotor.app.ui.player.LocalAppUiController
import ro.telnotor.app.ui.player.VideoPlayerDestination
import ro.telnotor.app.ui.preview.EpisodePreviewDetails
import ro.telnotor.app.ui.preview.ShowPreviewDetails
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination
import ro.telnotor.app.ui.showdetails.LiveShowDetailsDestination
import ro.telnotor.app.ui.showdetails.NewsDetailsDestination
import ro.telnotor.app.ui.updatepassword.updatePasswordGraph
import ro.telnotor.app.ui.views.dialog.NewsletterDialog
import ro.telnotor.app.ui.views.dialog.PopupMessageDialog
import ro.telnotor.app.ui.webview.WebViewDestination
import ro.telnotor.common.utils.share
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset
import ro.telnotor.app.R

/**
 * Order here is the left-to-right order of the bottom bar; AppBottomNavigationItem maps each of
 * these four entries to its own test tag.
 */
val navItems = listOf(NavigationItem.Dashboard, NavigationItem.Live, NavigationItem.News, NavigationItem.Profile)

@Composable
fun MainNavHost(
    navHostState: NavControllerState = rememberNavControllerState(),
    viewModel: MainViewModel = hiltViewModel(),
    context: Context = LocalContext.current,
) {
    // Becomes true when the bottom bar's screenCounter check asks for the newsletter dialog; it is
    // saved across configuration changes so a pending prompt survives recreation.
    val openNewsletterDialog = rememberSaveable {
        mutableStateOf(false)
    }
    // Becomes true once the dialog has produced a result, which stops the screenCounter check in
    // the bottom bar from asking for it again.
    val showNewsletterDialog = rememberSaveable {
        mutableStateOf(false)
    }

    // The newsletter dialog is drawn only while this holds a success result; the dialog's onResult
    // resets the flow afterwards.
    val showNewsletterLiveData by viewModel.showNewsletterFlow.collectAsState()
    // Kept as a MutableState so closeSheet and NavDestinationCollector can clear the sheet content
    // directly; basePreview below is a delegate over this same state.
    val previewState = remember { mutableStateOf<BasePreview?>(null) }
    var basePreview by previewState
    // skipHalfExpanded makes show() go straight to fully expanded, so the sheet is either hidden
    // or fully open.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // True on wide windows; it switches the bottom bar from evenly weighted items to centered,
    // padded ones.
    val isWindowSizeExtended = LocalExtendedWindowSize.current
    val appUiController = LocalAppUiController.current

    val coroutineScope = rememberCoroutineScope()
    val deepLinks = LocalDeepLinks.current
    // Restarts only when the deep link source changes. Each incoming destination first closes any
    // open preview and reaches the collector only after the hide finishes, so a deep link never
    // navigates underneath a visible sheet.
    LaunchedEffect(deepLinks) {
        val collector = NavDestinationCollector(deepLinks, navHostState, previewState, coroutineScope, sheetState)
        deepLinks.flow.collect { destination ->
            closeSheet(
                coroutineScope = coroutineScope,
                navState = navHostState,
                sheetState = sheetState,
                previewState = previewState,
                wait = {
                    coroutineScope.launch { collector.emit(destination) }
                }
            )
        }
    }

    // Catches every way the sheet becomes hidden, including dismissals that bypass closeSheet.
    // snapshotFlow also emits the initial false, so on first composition the preview flag is reset
    // and basePreview starts empty.
    LaunchedEffect(sheetState) {
        snapshotFlow { sheetState.isVisible }.collect { isVisible ->
            if (isVisible) return@collect
            navHostState.updatePreviewIsOpen(false)
            basePreview = null
        }
    }

    // The server's popup opens as its own destination once the view model holds one.
    LaunchedEffect(viewModel) {
        // snapshotFlow emits only when the read value changes, so each new message leads to one
        // navigation; a null value is ignored.
        snapshotFlow { viewModel.popupMessage }.collect { message ->
            if (message != null) navHostState.navigate(PopupMessageDestination().action())
        }
    }

    // The sheet overlays the whole Scaffold, bottom bar included, and its content is chosen from
    // basePreview at each recomposition.
    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        sheetElevation = 0.dp,
        sheetBackgroundColor = if(appUiController.pictureInPictureEnabled) Color.Transparent
        else MaterialTheme.colors.surface,
        sheetContent = {
            Box(Modifier.height(1.dp))
            val currentDestination = navHostState.currentDestination?.route
            val localBasePreview = basePreview
            when (localBasePreview) {
                is BasePreview.ShowPreview -> {
                    // Kept in a local so the callbacks below still have the slug after closeSheet
                    // sets previewState to null.
                    val slug = localBasePreview.slug
                    // Every action in this preview goes through closeSheet, and actions that leave
                    // the preview pass their navigation as wait so it runs after the sheet is
                    // hidden. The show details target depends on currentDestination, read above,
                    // through navigateShowDetails.
                    ShowPreviewDetails(
                        slug = slug,
                        onCloseClick = {
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState
                            )
                        },
                        onShareClick = { videoUri -> context.share(videoUri) },
                        onShowDetailsClick = {
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState,
                                wait = {
                                    navigateShowDetails(
                                        currentDestination = currentDestination,
                                        navState = navHostState,
                                        slug = slug
                                    )
                                }
                            )
                        },
                        onVideoClick = { videoGuid ->
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState,
                                wait =  {
                                    navHostState.navigate(
                                        VideoPlayerDestination(
                                            videoGuid = videoGuid
                                        ).action()
                                    )
                                }
                            )
                        },
                        navToAuth = {
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState,
                                wait = {
                                    navHostState.navigate(AuthDestination.route)
                                }
                            )
                        }
                    )
                }
                is BasePreview.EpisodePreview -> {
                    // Unlike the show preview, show details here always opens
                    // DashboardShowDetailsDestination, whatever tab is current; showDetailsAction
                    // is passed through from the preview request.
                    EpisodePreviewDetails(
                        showDetailsAction = localBasePreview.goToShowDetailsEnabled,
                        videoGuid = localBasePreview.videoGuid,
                        onCloseClick = {
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState
                            )
                        },
                        onShowDetailsClick = { showSlug ->
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState,
                                wait = {
                                    navHostState.navigate(
                                        DashboardShowDetailsDestination(showSlug).action()
                                    )
                                }
                            )
                        },
                        onShareClicked = { contentUri -> context.share(contentUri) },
                        onVideoClick = { videoGuid ->
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState,
                                wait =  {
                                    navHostState.navigate(
                                        VideoPlayerDestination(
                                            videoGuid = videoGuid
                                        ).action()
                                    )
                                }
                            )
                        },
                        navToAuth = {
                            closeSheet(
                                coroutineScope = coroutineScope,
                                navState = navHostState,
                                sheetState = sheetState,
                                previewState = previewState,
                                wait = {
                                    navHostState.navigate(AuthDestination.route)
                                }
                            )
                        }
                    )
                }
                else -> {
                    // Keeps the sheet content non-empty while basePreview is null, for example on
                    // first composition or after a close.
                    Box(Modifier.height(1.dp))
                }
            }
        }
    ) {
        // statusBarsPadding keeps content below the status bar inset. The bottom bar appears only
        // when NavControllerState allows it and the player is neither full screen nor in
        // picture-in-picture.
        Scaffold(
            backgroundColor = colorResource(R.color.bg_main),
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            bottomBar = {
                if (navHostState.shouldShowBottomBar &&
                    !appUiController.playerFullScreenEnabled &&
                       !appUiController.pictureInPictureEnabled
                ) {
                    // selectableGroup exposes the items to accessibility services as one set of
                    // choices.
                    Row(
                        modifier = Modifier
                            .height(56.dp)
                            .fillMaxWidth()
                            .background(colorResource(R.color.text_primary))
                            .selectableGroup(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = if(isWindowSizeExtended) Arrangement.Center else Arrangement.SpaceBetween
                    ) {
                        navItems.forEach { item ->
                            val currentDestination = navHostState.currentDestination
                            // Checks the whole hierarchy, so a destination nested inside a tab's
                            // graph still marks that tab selected.
                            val isSelected = currentDestination?.hierarchy?.any { it.route == item.route } == true
                            // Runs while the bottom bar is composed, once per item. When
                            // screenCounter is exactly 2 and no result has been recorded, it asks
                            // for the newsletter dialog, and setting true again has no further
                            // effect.
                            if (navHostState.screenCounter == 2 && !showNewsletterDialog.value)
                                openNewsletterDialog.value = true
                            // On extended windows each item gets 34 dp of side padding under
                            // Arrangement.Center; otherwise weight(1f) splits the row into four
                            // equal parts.
                            AppBottomNavigationItem(
                                modifier = if (isWindowSizeExtended) {
                                           Modifier.padding(
                                                start = 34.dp, end = 34.dp
                                            )}
                                            else Modifier.weight(1f),
                                navItem = item,
                                selected = isSelected
                            ) {
                                // Tapping Dashboard while it is already selected asks deepLinks to
                                // reload the dashboard instead of navigating; any other tap
                                // navigates to the tab's route through NavControllerState.
                                if (item == NavigationItem.Dashboard && isSelected) {
                                    coroutineScope.launch {
                                        deepLinks.reloadDashboard()
                                    }
                                } else {
                                    navHostState.navigate(item.route)
                                }
                            }
                        }
                    }
                }
            }
        ) { innerPadding ->
            NavHost(
                navController = navHostState.navController,
                startDestination = NavigationItem.Dashboard.route,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // The start destination is the Dashboard route. Graphs that can open a preview get
                // callbacks that set basePreview inside openSheet, so the content is in place
                // before show() starts.
                authGraph(appState = navHostState)
                dashboardGraph(
                    appState = navHostState,
                    showBottomBar = { navHostState.updateShowBottomBar(it) },
                    onDisplayShowPreview = { slug ->
                        openSheet(
                            coroutineScope = coroutineScope,
                            sheetState = sheetState,
                            navState = navHostState
                        ) { basePreview = BasePreview.ShowPreview(slug) }
                    },
                    onDisplayEpisodePreview = { videoGuid, goToShowDetailsEnabled ->
                        openSheet(
                            coroutineScope = coroutineScope,
                            sheetState = sheetState,
                            navState = navHostState
                        ) { basePreview = BasePreview.EpisodePreview(videoGuid, goToShowDetailsEnabled) }
                    }
                )
                // Live passes only videoGuid to EpisodePreview and leaves goToShowDetailsEnabled
                // at the class default, whereas the dashboard passes on the value it received.
                liveGraph(
                    appState = navHostState,
                    showBottomBar = { navHostState.updateShowBottomBar(it) },
                    onDisplayShowPreview = { showSlug ->
                        openSheet(
                            coroutineScope = coroutineScope,
                            sheetState = sheetState,
                            navState = navHostState
                        ) { basePreview = BasePreview.ShowPreview(showSlug) }
                    },
                    onDisplayEpisodePreview = { videoGuid ->
                        openSheet(
                            coroutineScope = coroutineScope,
                            sheetState = sheetState,
                            navState = navHostState
                        ) { basePreview = BasePreview.EpisodePreview(videoGuid) }
                    }
                )
                // News gets no showBottomBar callback, so unlike dashboard and live it never
                // changes the bottom bar flag.
                newsGraph(
                    appState = navHostState,
                    onDisplayShowPreview = { showSlug ->
                        openSheet(
                            coroutineScope = coroutineScope,
                            sheetState = sheetState,
                            navState = navHostState
                        ) { basePreview = BasePreview.ShowPreview(showSlug) }
                    },
                    onDisplayEpisodePreview = { videoGuid ->
                        openSheet(
                            coroutineScope = coroutineScope,
                            sheetState = sheetState,
                            navState = navHostState
                        ) { basePreview = BasePreview.EpisodePreview(videoGuid) }
                    }
                )
                profileGraph(appState = navHostState)

                composable(
                    route = VideoPlayerDestination.route,
                    arguments = VideoPlayerDestination.args,
                    deepLinks = VideoPlayerDestination.deepLinks
                ) {
                    // VideoPlayerRouteContent builds a function that is invoked at once with this
                    // composable's scope and back stack entry; it shares the host's view model.
                    VideoPlayerRouteContent(navHostState, viewModel)(this, it)
                }

                composable(
                    route = PopupMessageDestination.route,
                    arguments = PopupMessageDestination.args,
                    deepLinks = PopupMessageDestination.deepLinks
                ) {
                    // Dismissing first calls closePopup on the view model and then leaves this
                    // destination. The popup effect above navigates only for a non-null message.
                    PopupMessageDialog(
                        message = viewModel.popupMessage,
                        disablePopupMessage = {
                            viewModel.closePopup()
                            navHostState.onBackClick()
                        },
                        sendPopupResponse = { viewModel.updatePopupMessageResponse(it) },
                        navigateToWebView = { navHostState.navigate(WebViewDestination(it).action()) }
                    )
                }

                // navToAuth pops the back stack to the Dashboard route before opening auth,
                // instead of opening it on top of the email validation screens.
                emailValidationGraph(
                    navToAuth = {
                        navHostState.popBackStack(DashboardDestination.route)
                        navHostState.navigate(AuthDestination.route)
                    },
                    onCloseClick = { navHostState.onBackClick() },
                    navToContactUs = {
                        navHostState.navigate(ContactUsDestination().action())
                    }
                )

                // Here auth is opened through AuthDestination().action(), and nothing is popped
                // first, unlike the email validation graph.
                updatePasswordGraph(
                    navToAuth = {
                        navHostState.navigate(AuthDestination().action())
                    },
                    onBackClick = { navHostState.onBackClick() },
                    navToContactUs = {
                        navHostState.navigate(ContactUsDestination().action())
                    }
                )

                // Only back and contact-us callbacks are wired for this graph.
                focusSatLoginGraph(
                    onBackClick = { navHostState.onBackClick() },
                    navToContactUs = { navHostState.navigate(ContactUsDestination().action()) }
                )
            }
        }
    }

    // Both conditions must hold: the bottom bar's counter check has asked for the dialog, and the
    // newsletter flow reports success. onResult stores the choice, marks the dialog as shown so it
    // is not asked for again, closes it and resets the flow.
    if (openNewsletterDialog.value && showNewsletterLiveData.isSuccess) {
        val email = viewModel.email
        NewsletterDialog(
            email = email,
            onResult = {
                viewModel.setNewsletter(it)
                showNewsletterDialog.value = true
                openNewsletterDialog.value = false
                viewModel.showNewsletterFlow.reset()
            }
        )
    }
}

/**
 * Does nothing if the sheet is already visible, so a second preview request while one is open is
 * dropped and its block never runs. Otherwise the preview flag is set and block fills the content
 * before show() suspends through the expand animation.
 */
internal fun openSheet(
    coroutineScope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    navState: NavControllerState,
    block: () -> Unit
) {
    coroutineScope.launch {
        if (!sheetState.isVisible) {
            navState.updatePreviewIsOpen(true)
            block()
            sheetState.show()
        }
    }
}

/**
 * Hides the sheet before running wait, so navigation happens only after hide() returns at the end
 * of the animation. previewState is cleared last, which keeps the content drawn while the sheet
 * slides away; the visibility effect in MainNavHost also clears it once isVisible turns false.
 */
private fun closeSheet(
    coroutineScope: CoroutineScope,
    navState: NavControllerState,
    sheetState: ModalBottomSheetState,
    previewState: MutableState<BasePreview?>,
    wait: (() -> Unit)? = null
) {
    coroutineScope.launch {
        navState.updatePreviewIsOpen(false)
        sheetState.hide()
        wait?.invoke()
        previewState.value = null
    }
}

/**
 * Picks the show details destination for the tab that was current when the sheet content was
 * composed. For example, a route whose root resolves to Live opens
 * LiveShowDetailsDestination(slug). A Profile root, or a route with no root, navigates nowhere, so
 * the sheet simply closes.
 */
private fun navigateShowDetails(
    currentDestination: String?,
    navState: NavControllerState,
    slug: String
) {
    when (currentDestination?.getRootOrNullDestination()) {
        NavigationItem.Dashboard -> {
            navState.navigate(DashboardShowDetailsDestination(slug).action())
        }
        NavigationItem.Live -> {
            navState.navigate(LiveShowDetailsDestination(slug).action())
        }
        NavigationItem.News -> {
            navState.navigate(NewsDetailsDestination(slug).action())
        }
        else -> {}
    }
}

/**
 * Draws one bottom bar entry. The icon switches between selectedIconId and iconId, and the label
 * is bold white when selected and white_op40 otherwise.
 */
@Composable
fun AppBottomNavigationItem(
    modifier: Modifier,
    navItem: NavigationItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    val imageId = if (selected) navItem.selectedIconId else navItem.iconId
    // A when expression over the four items with no else branch, so any new NavigationItem needs a
    // tag here before this compiles.
    val navTestTag = when (navItem) {
        NavigationItem.Dashboard -> "bottom_nav_dashboard"
        NavigationItem.Live -> "bottom_nav_live"
        NavigationItem.News -> "bottom_nav_news"
        NavigationItem.Profile -> "bottom_nav_profile"
    }
    // selectable gives the whole column click and selected semantics, and fillMaxHeight stretches
    // it to the 56 dp row so the touch area spans the bar's full height.
    Column(
        modifier = modifier
            .testTag(navTestTag)
            .selectable(
                selected = selected,
                onClick = onClick
            ).fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Every icon uses the same contentDescription string, so only the label text tells the
        // tabs apart.
        Image(
            painter = painterResource(imageId),
            contentDescription = stringResource(R.string.contentDescription)
        )
        // Kept to one ellipsized line at 10 sp so long titles cannot grow past the fixed 56 dp bar
        // height.
        Text(
            stringResource(navItem.titleId),
            modifier = Modifier.padding(2.dp),
            color = colorResource(
                if (selected) R.color.white
                else R.color.white_op40
            ),
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
