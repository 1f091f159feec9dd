package ro.telnotor.app.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import dagger.hilt.android.EntryPointAccessors
import ro.telnotor.app.di.MainPlayerEntryPoint
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.live.LiveScreen

/**
 * While a live entry is composed, stops the main player once navigation leaves the live routes, as
 * LiveGraphEntry1 and LiveGraphEntry2 do.
 */
@Composable
fun LivePlayerStops(appState: NavControllerState) {
    val context = LocalContext.current
    val mainPlayer = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, MainPlayerEntryPoint::class.java).mainPlayer()
    }
    LaunchedEffect(Unit) {
        collectPlayerStops(appState, mainPlayer)
    }
}

/**
 * The live tab, opened on the channel of [channelSlug] when there is one. The screen has no use
 * for the search, message center, dashboard and live callbacks of the graph.
 */
@Composable
fun LiveRoute(
    channelSlug: String?,
    showBottomBar: (Boolean) -> Unit,
    onDisplayLoginRequiredPopup: () -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayContactUs: () -> Unit,
    onDisplaySearch: () -> Unit,
    onDisplaySubscription: () -> Unit,
    onDisplayMessageCenter: () -> Unit,
    onDisplayDashboard: PublicSlugNavigation,
    onDisplayLive: PublicSlugNavigation,
    onDisplaySchedule: () -> Unit,
    onShowSelected: (String) -> Unit,
    onPreviewSuccess: (String) -> Unit,
) {
    LiveScreen(
        slug = channelSlug,
        navToAuth = onDisplayLoginRequiredPopup,
        onFullScheduleClicked = onDisplaySchedule,
        onToggleBottomBar = showBottomBar,
        onShowDetailsClicked = onShowSelected,
        navToContactUs = onDisplayContactUs,
        onPlayVideoClicked = onPreviewSuccess,
        onDisplayShowPreview = onDisplayShowPreview,
        onAuthClick = onDisplayLoginRequiredPopup,
        onSubscribeClick = onDisplaySubscription,
    )
}
