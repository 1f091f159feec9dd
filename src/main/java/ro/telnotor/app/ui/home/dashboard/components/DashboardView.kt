/*
 * Renders the dashboard as a lazy list with one row per widget, and on extended window sizes also
 * hosts the show and episode preview dialogs over that list. Each row is built by
 * DashboardItemContent from the same shared inputs, including two remembered slug states. A
 * non-empty value in a slug state opens the matching dialog, and clearing it to null closes the
 * dialog. The displayShowPreview and displayEpisodePreview helpers either write those states or,
 * on smaller windows, pass the slug to the caller's callbacks.
 */
package ro.telnotor.app.ui.home.dashboard.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.preview.EpisodePreviewDialog
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.ui.views.rememberConditionalCardItemWidth
import ro.telnotor.common.utils.share
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState

@Composable
fun DashboardView(
    modifier: Modifier = Modifier,
    context: Context,
    widgets: List<WidgetViewModel>,
    continueWatchingVideosState: DataState<List<VideoItemViewModel>>,
    favoriteShowsState: DataState<List<ShowItemViewModel>>,
    favoriteChannelsState: DataState<ChannelCategoryItemViewModel?>,
    channelsState: DataState<List<ChannelCategoryItemViewModel>>,
    analyticsTag: String,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
    onToggleBottomBar: (Boolean) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onChannelClicked: (String) -> Unit,
    onFavoriteClicked: (ShowItemViewModel) -> Unit,
    navToFavorites: () -> Unit,
    onSetPreferencesClicked: () -> Unit,
    onPlayVideoClicked: (String) -> Unit,
    isEnabled: Boolean,
    streamState :DataState<VideoPlaybackStream>,
    player : LocalStreamPlayer,
    navToWebView: (String) -> Unit,
    onNavigateToEntityById: (Long, WidgetEntityType) -> Unit

) {
    val analyticsService = LocalAnalyticsService.current
    // Slug of the show whose preview dialog is open, or null when none is. Keeping it in remember
    // means the open dialog survives recomposition. It is handed to DashboardItemContent, so rows
    // can open the dialog by writing it.
    val showPreviewPopupShowSlug = remember {mutableStateOf<String?>(null)}
    // Despite its name, this holds the value later passed as videoGuid to EpisodePreviewDialog.
    // Null means no episode dialog is shown.
    val episodePreviewShowSlug = remember {mutableStateOf<String?>(null)}
    // This composition-local value is used as a Boolean. It decides both the preview mode passed
    // to rows and whether the dialogs below are composed at all.
    val isTablet = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // One card width is computed here from a horizontal padding of 16 and a spacing of 8. Every
    // row gets this same value through DashboardItemContent.
    val dashWidgetCardItemWidth = rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8)
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .testTag("dashboard_screen")
            .background(colorResource(R.color.bg_main))
    ) {
        // Built once inside the LazyColumn content lambda and shared by all rows. Note that
        // isEnabled reaches the rows as hasActiveSubscription.
        val itemContent = DashboardItemContent(
            items = widgets,
            onShowDetailsClicked = onShowDetailsClicked,
            onChannelClicked = onChannelClicked,
            onPlayVideoClicked = onPlayVideoClicked,
            extendedWindowSize = isTablet,
            screenOrientation = orientation,
            context = context,
            analyticsService = analyticsService,
            analyticsTag = analyticsTag,
            streamState = streamState,
            player = player,
            favoriteShowsState = favoriteShowsState,
            cardWidth = dashWidgetCardItemWidth,
            onDisplayShowPreview = onDisplayShowPreview,
            navToFavorites = navToFavorites,
            favoriteChannelsState = favoriteChannelsState,
            continueWatchingVideosState = continueWatchingVideosState,
            channelsState = channelsState,
            onDisplayEpisodePreview = onDisplayEpisodePreview,
            hasActiveSubscription = isEnabled,
            navToWebView = navToWebView,
            onSetPreferencesClicked = onSetPreferencesClicked,
            onNavigateToEntityById = onNavigateToEntityById,
            displayShowPreviewDialog = showPreviewPopupShowSlug,
            displayEpisodePreviewDialog = episodePreviewShowSlug,
        )
        // Emits exactly widgets.size rows. Each row calls itemContent with its LazyItemScope and
        // its index, so an empty widget list yields an empty column.
        items(widgets.size) { itemContent(this, it) }
    }


    // On extended window sizes the previews are shown as dialogs over the dashboard
    if (isTablet) {
        val showSlug = showPreviewPopupShowSlug.value
        // isNullOrEmpty treats an empty slug the same as null, so writing "" never opens a dialog.
        if (!showSlug.isNullOrEmpty()) {
            // onCloseClicked re-shows the bottom bar before clearing the slug. onDismiss only
            // clears the slug and leaves the bottom bar as it was.
            ShowPreviewDialog(
                slug = showSlug,
                onCloseClicked = {
                    onToggleBottomBar(true)
                    showPreviewPopupShowSlug.value = null
                },
                onShareClicked = { slug, showName ->
                    shareShow(context, slug, showName)
                },
                onShowDetailsClicked = { slug ->
                    onShowDetailsClicked(slug)
                },
                onFavoriteClicked = { item ->
                    onFavoriteClicked(item)
                },
                onDismiss = { showPreviewPopupShowSlug.value = null },
                onVideoClicked = onPlayVideoClicked,
            )
        }
        val episodeSlug = episodePreviewShowSlug.value
        if (!episodeSlug.isNullOrEmpty()) {
            // Follows the same close-versus-dismiss split as the show dialog. Here, though,
            // sharing passes the callback's value straight to share with no message built around
            // it.
            EpisodePreviewDialog(
                videoGuid = episodeSlug,
                onCloseClicked = {
                    onToggleBottomBar(true)
                    episodePreviewShowSlug.value = null
                },
                onShareClicked = {
                    context.share(it)
                },
                onDetailsClicked = {
                    onShowDetailsClicked(it)
                },
                onWatchClicked = onPlayVideoClicked,
                onDismiss = {
                    episodePreviewShowSlug.value = null
                }
            )
        }
    }
}

// Tablets open the preview in place, other devices delegate to the caller
internal fun displayShowPreview(
    isTablet: Boolean, onDisplayShowPreview: (String) -> Unit, showPreviewPopupShowSlug: MutableState<String?>, show: String
) {
    // On a tablet only the state changes, and the dialog appears on the next recomposition.
    // Otherwise the state is untouched and the caller handles the preview. For example, isTablet
    // false with show "abc" just calls onDisplayShowPreview("abc").
    if (isTablet) {
        showPreviewPopupShowSlug.value = show
    } else {
        onDisplayShowPreview.invoke(show)
    }
}

/**
 * Same split as displayShowPreview, but it writes the episode state or calls
 * onDisplayEpisodePreview.
 */
internal fun displayEpisodePreview(
    isTablet: Boolean, onDisplayEpisodePreview: (String) -> Unit, episodePreviewShowSlug: MutableState<String?>, show: String
) {
    if (isTablet) {
        episodePreviewShowSlug.value = show
    } else {
        onDisplayEpisodePreview.invoke(show)
    }
}

/**
 * Builds a two-line share text: the show name, a newline, then the fixed base address with the
 * slug appended. For slug "abc" and name "Show", the second line ends in "/abc".
 */
private fun shareShow(context: Context, slug: String, showName: String) {
    val url = "https://tvapp.example/$slug"
    val shareMessage = "$showName\n$url"
    context.share(shareMessage)
}
