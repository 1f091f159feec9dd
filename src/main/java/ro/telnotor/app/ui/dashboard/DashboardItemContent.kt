/*
 * Renders one row of a lazy dashboard list: given an index, it takes the widget view model at that
 * position and draws the matching widget composable. DashboardItemContent holds every input the
 * rows need, including the widget list, loaded data states, the player, layout facts and
 * navigation callbacks, and is itself the item-content function, so one instance can be handed to
 * a lazy list and invoked once per index. Widgets backed by a DataState draw only when that state
 * is a success and, for lists, non-empty; otherwise the row emits nothing. Preview gestures log an
 * analytics event, then either raise a shared dialog flag or call a preview callback, depending on
 * window size.
 */
package ro.telnotor.app.ui.dashboard

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.components.BannerTapHandler
import ro.telnotor.app.ui.home.dashboard.components.WidgetTapHandler
import ro.telnotor.app.ui.views.BannerWidget
import ro.telnotor.app.ui.views.FavouriteShowsWidget
import ro.telnotor.app.ui.views.FeaturedShowWidget
import ro.telnotor.app.ui.views.HighlightedShowWidget
import ro.telnotor.app.ui.views.HomeChannelsWidget
import ro.telnotor.app.ui.views.HomeContinueWatchingWidget
import ro.telnotor.app.ui.views.HomeShowsWidget
import ro.telnotor.app.ui.views.PreferencesWidget
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.allSuccess
import unnamed.CarouselVideoPager

/**
 * Because it implements the composable LazyItemScope.(Int) -> Unit type, an instance can be passed
 * directly as the item content of a lazy list whose item count matches items. Every constructor
 * value is a fixed val, so new data states or a new layout reach the rows only through a new
 * instance. The two MutableState flags are owned by the caller and only written here.
 */
internal class DashboardItemContent(
    private val items: List<WidgetViewModel>,
    private val onShowDetailsClicked: (Any) -> Unit,
    private val onChannelClicked: (Any) -> Unit,
    private val onPlayVideoClicked: (Any) -> Unit,
    private val extendedWindowSize: Boolean,
    private val screenOrientation: Int,
    private val context: Context,
    private val streamState: DataState,
    private val player: LocalStreamPlayer,
    private val favoriteShowsState: DataState,
    private val cardWidth: Dp,
    private val continueWatchingVideosState: DataState,
    private val channelsState: DataState,
    private val favoriteChannelsState: DataState,
    private val hasActiveSubscription: Boolean,
    private val navToWebView: (String) -> Unit,
    private val onSetPreferencesClicked: () -> Unit,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val onDisplayShowPreview: (Any) -> Unit,
    private val displayShowPreviewDialog: MutableState<Boolean>,
    private val navToFavorites: () -> Unit,
    private val onDisplayEpisodePreview: (Any) -> Unit,
    private val displayEpisodePreviewDialog: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * The function type's receiver arrives as the first parameter; scope is not used in the body,
     * so rows size and space themselves with modifiers alone.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size; a lazy list with a larger count would make this
        // lookup throw IndexOutOfBoundsException.
        val item = items[index]
        // Dispatch is by view model type; a type with no branch falls to else and emits nothing,
        // so that row takes no space.
        when (item) {
            is CarouselHighlightedShowWidgetViewModel -> CarouselVideoPager(
                modifier = Modifier.fillMaxWidth(),
                highlightedShows = item.highlightedShows,
                onShowDetailsClicked = onShowDetailsClicked,
                onChannelClicked = onChannelClicked,
                onPlayVideoClicked = onPlayVideoClicked
            )

            is HighlightedShowWidgetViewModel -> {
                // Extended windows choose by orientation, with landscape using landscapeImage and
                // portrait or undefined orientation using portraitImage; compact windows always
                // use squareImage, which matches the ratios chosen below.
                val image = when (extendedWindowSize) {
                    true -> when (
                        screenOrientation
                    ) {
                        Configuration.ORIENTATION_LANDSCAPE -> item.landscapeImage
                        else -> item.portraitImage
                    }

                    else -> item.squareImage
                }

                // Keyed on the same two inputs that choose the image, so the ratio and the image
                // change together. aspectRatio is width over height, so a 700 dp wide row is 300
                // dp tall in extended landscape, about 394 dp in extended portrait and 700 dp in a
                // compact window.
                val aspectRatio = remember(extendedWindowSize, screenOrientation) {
                    when (extendedWindowSize) {
                        true -> when (screenOrientation) {
                            Configuration.ORIENTATION_LANDSCAPE -> 2.3333333f
                            else -> 1.7777778f
                        }

                        else -> 1f
                    }
                }

                // Padding comes after aspectRatio, so the whole row keeps the ratio and the 20 dp
                // gap is taken from inside it at the bottom.
                val widgetModifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .padding(bottom = 20.dp)

                // A click opens show details, the channel or the video by the widget's type, then
                // logs the tap.
                HighlightedShowWidget(
                    context = context,
                    modifier = widgetModifier,
                    imageUrl = image,
                    logoUrl = item.logo,
                    showName = item.name,
                    trailerGuid = item.trailerGuid,
                    actionText = item.actionText,
                    onActionClicked = WidgetTapHandler(
                        item,
                        onShowDetailsClicked,
                        analyticsService,
                        analyticsTag,
                        onChannelClicked,
                        onPlayVideoClicked
                    ),
                    streamDataState = streamState,
                    localPlayer = player,
                    channelImage = item.thumbnail
                )
            }

            is FavouriteShowsWidgetViewModel -> {
                // Only a successful load draws this row; a loading or failed state emits nothing,
                // and the row stays empty until the caller supplies a new state.
                if (favoriteShowsState.isSuccess) {
                    val favoriteShows = favoriteShowsState.getSuccess<List<ShowItemViewModel>>()
                    // An empty favourites list hides the whole widget, header included, rather
                    // than showing an empty strip.
                    if (favoriteShows.isNotEmpty()) {
                        // A preview gesture logs the widget item under analyticsTag first; on an
                        // extended window it then sets the shared show-preview flag, otherwise it
                        // passes the show to onDisplayShowPreview. Both two-argument callbacks
                        // ignore their second argument.
                        FavouriteShowsWidget(
                            context = context,
                            modifier = Modifier.fillMaxWidth(),
                            headerModifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp),
                            lazyListModifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 32.dp, top = 12.dp),
                            cardWidth = cardWidth,
                            title = item.name,
                            shows = favoriteShows,
                            onShowClicked = { show, _ -> onShowDetailsClicked(show) },
                            onDisplayShowPreview = { show, _ ->
                                analyticsService.track(analyticsTag, item)
                                if (extendedWindowSize) displayShowPreviewDialog.value = true else onDisplayShowPreview(show)
                            },
                            navToFavorites = { navToFavorites() }
                        )
                    }
                }
            }

            is ContinueWatchingWidgetViewModel -> {
                // Same gating as favourites: a success state holding at least one video is needed,
                // otherwise the row is empty.
                if (continueWatchingVideosState.isSuccess) {
                    val continueWatchingVideos =
                        continueWatchingVideosState.getSuccess<List<VideoItemViewModel>>()
                    if (continueWatchingVideos.isNotEmpty()) {
                        // The title comes from a string resource rather than from the view model,
                        // and a tap forwards only the first callback argument to
                        // onPlayVideoClicked.
                        HomeContinueWatchingWidget(
                            modifier = Modifier.fillMaxWidth(),
                            headerModifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp),
                            lazyListModifier = Modifier
                                .wrapContentSize()
                                .padding(bottom = 32.dp, top = 12.dp),
                            title = stringResource(R.string.dashboard_widget_continue_watching_title_placeholder),
                            videos = continueWatchingVideos,
                            onPlayVideoClicked = { videoId, _ -> onPlayVideoClicked(videoId) }
                        )
                    }
                }
            }

            is ChannelsWidgetViewModel -> {
                // Both the channels and favourite-channels states must be successes; if either is
                // still loading or has failed, nothing is drawn. Unlike the other list widgets, an
                // empty channel list is not filtered out here.
                if (allSuccess(channelsState, favoriteChannelsState)) {
                    HomeChannelsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        channels = channelsState.getSuccess(),
                        favoriteChannels = favoriteChannelsState.getSuccess(),
                        onChannelClicked = onChannelClicked
                    )
                }
            }

            is ShowsWidgetViewModel -> {
                // These shows come from the view model itself rather than from a DataState, so
                // emptiness is the only check.
                if (item.shows.isNotEmpty()) {
                    // The preview gesture follows the favourites rules and writes the same
                    // displayShowPreviewDialog flag, so both widgets drive one dialog.
                    HomeShowsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        headerModifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp),
                        lazyListModifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp, top = 12.dp),
                        cardWidth = cardWidth,
                        type = item.type,
                        title = item.name,
                        shows = item.shows,
                        onShowClicked = { show, _ -> onShowDetailsClicked(show) },
                        onDisplayShowPreview = { show, _ ->
                            analyticsService.track(analyticsTag, item)
                            if (extendedWindowSize) displayShowPreviewDialog.value = true else onDisplayShowPreview(show)
                        }
                    )
                }
            }

            is FeaturedShowWidgetViewModel -> {
                // A featured show with no episodes is skipped entirely.
                if (item.videos.isNotEmpty()) {
                    // Tapping an episode plays it, and tapping the show opens its details. A long
                    // press logs the item, then sets the episode-preview flag on extended windows
                    // or hands the episode to onDisplayEpisodePreview otherwise.
                    FeaturedShowWidget(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        cardWidth = cardWidth,
                        show = item,
                        onEpisodeClicked = { episode, _ -> onPlayVideoClicked(episode) },
                        onEpisodeLongPressed = { episode, _ ->
                            analyticsService.track(analyticsTag, item)
                            if (extendedWindowSize) displayEpisodePreviewDialog.value = true else onDisplayEpisodePreview(episode)
                        },
                        onShowClicked = { slug, _ -> onShowDetailsClicked(slug) },
                        hasActiveSubscription = hasActiveSubscription
                    )
                }
            }

            is BannerWidgetViewModel -> {
                // remember is keyed on the item and the four callbacks the handler captures, so
                // the same onClick instance survives recompositions and is rebuilt only when one
                // of them changes. The WidgetTapHandler above has no such remember and is
                // constructed on every composition of its row.
                val onBannerClicked = remember(
                    item,
                    onPlayVideoClicked,
                    onShowDetailsClicked,
                    onChannelClicked,
                    navToWebView
                ) {
                    BannerTapHandler(item, onPlayVideoClicked, onShowDetailsClicked, onChannelClicked, navToWebView)
                }
                BannerWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 32.dp),
                    banner = item.banner,
                    onClick = onBannerClicked
                )
            }

            is PreferencesBannerWidgetViewModel -> PreferencesWidget(
                context = context,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 32.dp),
                banner = item.banner,
                onSetPreferencesClicked = onSetPreferencesClicked
            )

            else -> {}
        }
    }
}
