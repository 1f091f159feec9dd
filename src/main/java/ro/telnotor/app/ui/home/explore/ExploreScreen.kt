/*
 * Renders the Explore tab as a scrolling list of widgets, a loader or an empty view with retry,
 * depending on the widget state of the selected tab. ExploreContent reads four widget flows from
 * ExploreViewModel, picks one by tab, and hands the list, click callbacks and two preview-dialog
 * states to ExploreContentItem. On extended windows the show and episode preview dialogs are drawn
 * here. displayShowPreview and displayEpisodePreview either set those dialog states or defer to
 * the caller, and goToSectionDetails routes a widget entity to the matching callback.
 */
package ro.telnotor.app.ui.home.explore

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.explore.components.ExploreEmptyView
import ro.telnotor.app.ui.preview.EpisodePreviewDialog
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.ui.views.ExploreLoader
import ro.telnotor.app.ui.views.rememberConditionalCardItemWidth
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.common.utils.share
import ro.telnotor.common.models.WidgetEntity
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.utils.anyLoadingOrUninitialized
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.isUninitializedOrLoading

@Composable
fun ExploreContent(
    viewModel: ExploreViewModel = hiltViewModel(),
    selectedTab: ExploreTab,
    hasProfileSelected: Boolean,
    hasActiveSubscription: Boolean = false,
    modifier: Modifier = Modifier,
    onToggleBottomBar: (Boolean) -> Unit,
    onShowDetailsClicked: (String) -> Unit,
    onCategoryShowsClicked: (Long, Boolean, String) -> Unit,
    onCategoryWebViewClicked: (String) -> Unit,
    onChannelClicked: (String) -> Unit,
    navToAuth: () -> Unit,
    onPlayVideoClicked: (String) -> Unit,
    onDisplayShowPreview: (String) -> Unit,
    onDisplayEpisodePreview: (String) -> Unit,
    onSetPreferencesClicked: () -> Unit = {}
) {
    val allWidgets by viewModel.allWidgetsFlow.collectAsState()
    val showsWidgets by viewModel.showsWidgetsFlow.collectAsState()
    val seriesWidgets by viewModel.seriesWidgetsFlow.collectAsState()
    val moviesWidgets by viewModel.moviesWidgetsFlow.collectAsState()
    // Kept as a State object rather than delegated, so it is passed whole to ExploreContentItem.
    val streamState = viewModel.streamState.collectAsState()

    // All four flows stay collected whatever the tab, so switching tabs only swaps which
    // already-collected state is shown.
    val widgets = when (selectedTab) {
        ExploreTab.ALL -> allWidgets
        ExploreTab.SHOWS -> showsWidgets
        ExploreTab.SERIES -> seriesWidgets
        ExploreTab.MOVIES -> moviesWidgets
    }

    val service = LocalAnalyticsService.current
    val context = LocalContext.current
    val isExtendedWindow = LocalExtendedWindowSize.current
    val cardItemWidth = rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8)
    val listState = rememberLazyListState()
    val player = viewModel.previewPlayer

    // The MutableState itself goes to ExploreContentItem so items can open the dialog, while the
    // delegated var below reads and clears it here; null means no show preview is open.
    val showPreviewDialog = remember {
        mutableStateOf<String?>(null)
    }
    var state by showPreviewDialog

    // Same pattern for the episode preview, holding a video id instead of a show slug.
    val episodePreviewDialog = remember {
        mutableStateOf<String?>(null)
    }
    var showPlayback by episodePreviewDialog

    // Keyed on the tab, so the string resource is only looked up again when the tab changes.
    val analyticsTag = remember(selectedTab) { getAnalyticsTag(context, selectedTab) }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Each tab change jumps the shared list state back to the top, since one listState serves
    // every tab.
    LaunchedEffect(selectedTab) {
        listState.scrollToItem(0)
    }

    // repeatOnLifecycle reruns refreshTab each time the lifecycle reaches STARTED and cancels the
    // run when it drops below STARTED. Because selectedTab is a key, a tab change also cancels the
    // running load and starts one for the new tab.
    LaunchedEffect(viewModel, lifecycleOwner, selectedTab) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, ExploreRefreshTabAction(viewModel, selectedTab))
    }

    val onRetry = { viewModel.reloadWidgets() }

    // Opening a show is not gated by profile, unlike the video, watchlist and play actions below,
    // which send a user without a profile to auth.
    val onShowClick = { id: Long -> viewModel.getShowById(id) }

    val onVideoClick = { id: Long ->
        if (hasProfileSelected) viewModel.getVideoById(id) else navToAuth()
    }

    val onToggleWatchlist = { show: ShowItemViewModel ->
        if (hasProfileSelected) viewModel.updateFavorites(show) else navToAuth()
    }

    val onPlayVideo = { videoGuid: String ->
        if (hasProfileSelected) onPlayVideoClicked(videoGuid) else navToAuth()
    }

    // The shared text is the name, a newline, then a link built from the slug.
    fun onShare(slug: String, name: String) {
        val link = "https://videoportal.example/$slug"
        context.share("$name\n$link")
    }

    // A non-empty success shows the list. Otherwise any loading or uninitialized state shows the
    // loader. Once the state has left uninitialized and loading, the empty view with retry is
    // shown. If none of these checks passes, nothing is drawn.
    if (widgets.isSuccess && widgets.getSuccess().isNotEmpty()) {
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .background(colorResource(R.color.bg_main)),
            state = listState
        ) {
            // Built once per list content pass and then called for each index, so every row shares
            // the same callbacks and dialog states.
            val itemContent = ExploreContentItem(
                items = widgets.getSuccess(),
                onShowDetailsClicked = onShowDetailsClicked,
                onChannelClicked = onChannelClicked,
                onPlayVideoGated = onPlayVideo,
                analyticsService = service,
                analyticsTag = analyticsTag,
                player = player,
                context = context,
                cardWidth = cardItemWidth,
                extendedWindowSize = isExtendedWindow,
                onDisplayShowPreview = onDisplayShowPreview,
                onVideoEntityClicked = onVideoClick,
                onShowEntityClicked = onShowClick,
                onCategoryShowsClicked = onCategoryShowsClicked,
                onCategoryWebViewClicked = onCategoryWebViewClicked,
                viewModel = viewModel,
                onDisplayEpisodePreview = onDisplayEpisodePreview,
                hasActiveSubscription = hasActiveSubscription,
                onSetPreferencesClicked = onSetPreferencesClicked,
                streamState = streamState,
                displayShowPreviewDialog = showPreviewDialog,
                displayEpisodePreviewDialog = episodePreviewDialog,
            )
            // Items are keyed only by position. The index and the LazyItemScope receiver are
            // forwarded to itemContent.
            items(widgets.getSuccess().size) { itemContent(this, it) }
        }
    } else if (anyLoadingOrUninitialized(widgets)) {
        ExploreLoader(modifier)
    } else if (!widgets.isUninitializedOrLoading) {
        ExploreEmptyView(onRetry)
    }

    // The dialogs are only drawn on extended windows, which matches displayShowPreview and
    // displayEpisodePreview only setting the states there.
    if (isExtendedWindow) {
        if (!state.isNullOrEmpty()) {
            // Arguments are positional. Dismiss restores the bottom bar and clears the slug, while
            // the later close callback only clears it.
            ShowPreviewDialog(
                state.toString(),
                {
                    onToggleBottomBar(true)
                    state = null
                },
                { slug, name -> onShare(slug, name) },
                { slug ->
                    onShowDetailsClicked(slug)
                    // For example, a tag of "Shows" and slug "abc" logs "ExploreShows_abc".
                    service.logEvent("Explore${analyticsTag}_$slug")
                },
                onToggleWatchlist,
                { state = null },
                { videoGuid -> onPlayVideo(videoGuid) }
            )
        }
        // Same open/close rules as the show dialog. Sharing here passes the dialog's own text
        // straight through instead of building it with onShare.
        if (!showPlayback.isNullOrEmpty()) {
            EpisodePreviewDialog(
                videoGuid = showPlayback.toString(),
                onDismiss = {
                    onToggleBottomBar(true)
                    showPlayback = null
                },
                onShareClicked = { extras -> context.share(extras) },
                onDetailsClicked = { slug ->
                    onShowDetailsClicked(slug)
                    service.logEvent("Explore${analyticsTag}_$slug")
                },
                onWatchClicked = { videoGuid -> onPlayVideo(videoGuid) },
                onCloseClicked = { showPlayback = null }
            )
        }
    }
}

// On extended windows the preview is shown here as a dialog, otherwise the caller handles it.
fun displayShowPreview(
    extendedWindowSize: Boolean,
    onDisplayShowPreview: (String) -> Unit,
    displayShowPreviewDialog: MutableState<String?>,
    slug: String,
) {
    // Example: with extendedWindowSize true and slug "abc", the dialog state becomes "abc" and the
    // caller's callback is not invoked.
    if (extendedWindowSize) {
        displayShowPreviewDialog.value = slug
        return
    }
    onDisplayShowPreview(slug)
}

fun displayEpisodePreview(
    extendedWindowSize: Boolean,
    onDisplayEpisodePreview: (String) -> Unit,
    displayEpisodePreviewDialog: MutableState<String?>,
    id: String,
) {
    // Same routing as displayShowPreview, but with an episode id.
    if (extendedWindowSize) {
        displayEpisodePreviewDialog.value = id
        return
    }
    onDisplayEpisodePreview(id)
}

fun goToSectionDetails(
    onVideoClick: (Long) -> Unit,
    onShowClick: (Long) -> Unit,
    onCategoryShowsClicked: (Long, Boolean, String) -> Unit,
    title: String,
    entity: WidgetEntity?,
) {
    // A null entity or a null id returns without calling any callback.
    val id = entity?.id ?: return
    when (entity.type) {
        WidgetEntityType.VIDEO -> onVideoClick(id)
        WidgetEntityType.SHOW -> onShowClick(id)
        // Channels and categories share one callback. The Boolean tells them apart, true for a
        // channel, and the section title is forwarded unchanged.
        WidgetEntityType.CHANNEL -> onCategoryShowsClicked(id, true, title)
        WidgetEntityType.CATEGORY -> onCategoryShowsClicked(id, false, title)
    }
}

/**
 * ALL resolves to an analytics-specific string, while the other tabs reuse their own tab string
 * resources. The result feeds the "Explore<tag>_<slug>" event names.
 */
fun getAnalyticsTag(context: Context, tab: ExploreTab): String =
    context.resources.getString(
        when (tab) {
            ExploreTab.ALL -> R.string.explore_first_tab_analytics
            ExploreTab.SHOWS -> R.string.explore_second_tab
            ExploreTab.SERIES -> R.string.explore_third_tab
            ExploreTab.MOVIES -> R.string.explore_forth_tab
        }
    )
