package ro.telnotor.app.ui.home

import androidx.compose.runtime.Composable
import ro.telnotor.app.ui.live.LiveScreen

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
