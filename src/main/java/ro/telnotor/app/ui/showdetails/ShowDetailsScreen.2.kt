package ro.telnotor.app.ui.showdetails

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.preview.EpisodePreviewDialog
import ro.telnotor.app.ui.preview.ShowPreviewDialog
import ro.telnotor.app.utils.PaginationEffect
import ro.telnotor.common.utils.share
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState

// Keeps the remembered sheet and selection state, starts pagination, and then either
// shows the season and period dialogs or the modal sheets, depending on the extended
// window size.
@Composable
@ExperimentalMaterialApi
private fun ShowDetailsListing(
    context: Context,
    modifier: Modifier,
    state: LazyGridState,
    model: ShowDetailsItemViewModel,
    videoState: DataState<List<VideoItemViewModel>?>,
    loading: Boolean,

    onFavorite: (Any) -> Unit,
    onUnfavorite: (Any) -> Unit,
    onItemClick: (ShowDetailsItemViewModel, Int) -> Unit,
    onSeasonSelected: (Long) -> Unit,
    onPeriodSelected: (YearItemViewModel, MonthItemViewModel) -> Unit,
    onPeriodReset: () -> Unit,
    onSlugSelected: (String) -> Unit,

    seasonId: Long?,
    filters: FiltersItemViewModel?,

    onShowAction: (String) -> Unit,
    onFilterAction: (String) -> Unit,
    onVideoAction: (String) -> Unit,

    videos: List<VideoItemViewModel>,
    playbackState: DataState<VideoPlaybackStream>,

    streamPlayer: LocalStreamPlayer,
    showEpisodes: Boolean,

    page: Int,
    pageSize: Int,

    loadMore: suspend () -> Unit,
    hasMore: Boolean,
    retryEnabled: Boolean,
    retryCallback: () -> Unit,
) {
    val analytics = LocalAnalyticsService.current
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the chosen tab across configuration changes. model.selectedTab is
    // read only on first composition, so later model changes do not reset it.
    val tab = rememberSaveable { mutableStateOf(model.selectedTab) }
    // Shared by the content's loading list and the season dialog or sheet, so both keep the same
    // scroll position.
    val listState = rememberLazyListState()

    // Starts hidden. skipHalfExpanded makes the sheet go straight to fully expanded, and
    // confirmValueChange accepts every change, so a swipe can always dismiss it.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { true },
        skipHalfExpanded = true,
    )
    // Holds the period sheet state, configured the same way as the season sheet so both behave
    // alike.
    val sheetState2 = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { true },
        skipHalfExpanded = true,
    )

    // On wide screens these flags alone decide whether the dialogs below are shown. The content
    // also receives them and sets them through onFilterClick and onPeriodClick.
    val seasonSelectVisible = remember { mutableStateOf(false) }
    val periodSelectVisible = remember { mutableStateOf(false) }

    // Holds the slug of the show or episode being previewed. Null or an empty string means no
    // preview dialog is shown.
    val show = remember { mutableStateOf<String?>(null) }
    val episode = remember { mutableStateOf<String?>(null) }

    val isWideScreen = LocalExtendedWindowSize.current
    // Uses 4 grid columns in landscape and 3 otherwise, including undefined orientation.
    val cols = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 3
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    PaginationEffect(state, page, pageSize, loadMore, 6)

    // Providing null turns off the overscroll effect for everything inside the content.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        ShowDetailsContent(
            modifier = modifier,
            retryEnabled = retryEnabled,
            playbackState = playbackState,
            player = streamPlayer,
            retryCallback = retryCallback,
            itemModifier = Modifier.wrapContentSize(),
            state = state,
            onItemPreview = onItemClick,
            videoState = videoState,
            videos = videos,
            favoriteItem = model.favorite,
            onFavoriteClicked = onFavorite,
            onUnfavoriteClicked = onUnfavorite,
            loading = loading,
            onShowAction = onShowAction,
            analytics = analytics,
            onVideoAction = onVideoAction,
            onFilterAction = onFilterAction,
            onPeriodReset = onPeriodReset,
            showEpisodes = showEpisodes,
            columns = cols,
            models = model.items,
            scope = scope,
            filters = filters,
            seasonId = seasonId,
            selectedTab = tab,
            loadingState = listState,
            onFilterClick = { seasonSelectVisible.value = true },
            onPeriodClick = { periodSelectVisible.value = true },
            isWideScreen = isWideScreen,
            seasonModal = sheetState,
            periodModal = sheetState2,
            hasMore = hasMore,
            height = screenHeight,
            seasonSelected = seasonSelectVisible,
            periodSelected = periodSelectVisible,
            selectedShow = show,
            selectedEpisode = episode,
        )
    }

    // Wide screens use dialogs driven by the flags. Other screens always compose both modal
    // sheets, and their visibility comes only from the sheet states.
    if (isWideScreen) {
        if (seasonSelectVisible.value) {
            SeasonSelectDialog(
                listState = listState,
                onClose = { seasonSelectVisible.value = false },
                onClick = {
                    onSeasonSelected(it)
                    seasonSelectVisible.value = false
                },
                filters = model,
            )
        }

        if (periodSelectVisible.value) {
            PeriodSelectDialog(
                filters = filters,
                onClick = { year, month ->
                    onPeriodSelected(year, month)
                    periodSelectVisible.value = false
                },
                onReset = {
                    onPeriodReset()
                    periodSelectVisible.value = false
                },
                onClose = { periodSelectVisible.value = false },
            )
        }

        if (!show.value.isNullOrEmpty()) {
            ShowPreviewDialog(
                slug = show.value.toString(),
                onClose = { show.value = null },
                share = { slug, prevAction -> handleShowPreview(analytics, model, context, slug, prevAction) },
                navigate = { slug -> onSlugSelected(slug) },
                addToFavorites = { toggleFavoriteShow(onUnfavorite = onUnfavorite, onFavorite = onFavorite, show = it) },
                toggleFavorites = { show.value = null },
                onAction = { showPreviewSlugAction(onShowAction, analytics, model, it) },
            )
        }

        if (!episode.value.isNullOrEmpty()) {
            EpisodePreviewDialog(
                slug = episode.value.toString(),
                isFavorite = false,
                onClose = { episode.value = null },
                share = { extras -> context.share(extras) },
                onAction = { episodePreviewAction(onShowAction, analytics, model, it) },
                toggleFavorites = { episode.value = null },
            )
        }
    } else {
        SeasonSelectModal(
            sheetState = sheetState,
            listState = listState,
            contentModifier = Modifier.wrapContentSize(),
            onSeasonClicked = { seasonSheetSelected(onSeasonSelected, scope, sheetState, it) },
            filters = model,
        )

        PeriodSelectModal(
            sheetState = sheetState2,
            filters = filters,
            contentModifier = Modifier.wrapContentSize(),
            onSaveClicked = { year, month -> periodSheetSelected(onPeriodSelected, scope, sheetState2, year, month) },
            onBack = { periodSheetDismissed(scope, sheetState2, onPeriodReset) },
        )
    }
}

private fun handleShowPreview(
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    context: Context,
    slug: String,
    prevAction: String,
) {
    // Takes the first item whose slug matches. If items is null or nothing matches, the action is
    // still reported with a null id.
    val id = model.items?.find { it.slug == slug }

    analytics.handleAction(action = prevAction, id = id?.id, context = context)
}

private fun toggleFavoriteShow(onUnfavorite: (Any) -> Unit, onFavorite: (Any) -> Unit, show: ShowItemViewModel) {
    // Chooses the action from the show's current state, so the same call both adds and removes the
    // favorite.
    if (show.favourite) {
        onUnfavorite(show)
    } else {
        onFavorite(show)
    }
}

private fun showPreviewSlugAction(
    onShowAction: (String) -> Unit,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    it: String,
) = onShowAction(it)

private fun periodSheetDismissed(
    scope: CoroutineScope,
    sheetState2: ModalBottomSheetState,
    onPeriodReset: () -> Unit,
) {
    // The reset runs only after the hide animation finishes. If the scope is cancelled first, the
    // reset is skipped.
    scope.launch {
        sheetState2.hide()
        onPeriodReset()
    }
}

private fun periodSheetSelected(
    onPeriodSelected: (YearItemViewModel, MonthItemViewModel) -> Unit,
    scope: CoroutineScope,
    sheetState2: ModalBottomSheetState,
    year: YearItemViewModel,
    month: MonthItemViewModel,
) {
    // The selection is delivered before the sheet starts hiding, so it happens even if hiding is
    // cancelled.
    onPeriodSelected(year, month)

    scope.launch {
        sheetState2.hide()
    }
}

private fun episodePreviewAction(
    onShowAction: (String) -> Unit,
    analytics: AnalyticsService,
    model: ShowDetailsItemViewModel,
    it: String,
) = onShowAction(it)

private fun seasonSheetSelected(
    onSeasonSelected: (Long) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    it: Long,
) {
    // Here too the selection is delivered first and the sheet is hidden afterwards in the
    // composition scope.
    onSeasonSelected(it)
    scope.launch {
        sheetState.hide()
    }
}
