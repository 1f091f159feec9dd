/*
 * Turns one entry of a dashboard widget list into the Compose widget that draws it, as a row
 * inside a lazy list. The holder is built once with the full widget list, the navigation and
 * preview callbacks, layout facts, the shared loading states, the stream player and the preview
 * dialog states. The composable invoke is then called per row with an index: it looks up the view
 * model, matches its runtime type and draws the widget for that type. Widgets whose content comes
 * from a shared DataState draw only once that state is a success with non-empty content. Most
 * click callbacks are wrapped in small handler objects that also get the analytics service, the
 * tag and the widget view model.
 */
package ro.telnotor.app.ui.home.dashboard.components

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
import ro.telnotor.app.ui.home.dashboard.BannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ContinueWatchingWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.EventsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FavouriteChannelsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.PreferencesBannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsOverBackgroundWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.live.ChannelTabs
import ro.telnotor.app.ui.views.BannerWidget
import ro.telnotor.app.ui.views.FavouriteShowsWidget
import ro.telnotor.app.ui.views.FeaturedShowWidget
import ro.telnotor.app.ui.views.HighlightedShowWidget
import ro.telnotor.app.ui.views.HomeChannelsWidget
import ro.telnotor.app.ui.views.HomeContinueWatchingWidget
import ro.telnotor.app.ui.views.HomeEventsWidget
import ro.telnotor.app.ui.views.HomeShowsOverBackgroundWidget
import ro.telnotor.app.ui.views.HomeShowsWidget
import ro.telnotor.app.ui.views.HomeTop10Widget
import ro.telnotor.app.ui.views.PreferencesWidget
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.AnalyticsService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import unnamed.CarouselVideoPager

/**
 * Holds everything a row needs, so a row depends only on its index and these values. The three
 * DataState<*> fields (favourite shows, favourite channels, continue watching) and channelsState
 * are shared by all rows: every widget of a given type reads the same state. The two MutableState
 * fields are the show preview and episode preview dialog states, handed to the long-tap handlers
 * of the show and episode widgets. The class keeps no state of its own.
 */
class DashboardItemContent(
    private val items: List<WidgetViewModel>,
    private val onShowDetailsClicked: (String) -> Unit,
    private val onChannelClicked: (String) -> Unit,
    private val onPlayVideoClicked: (String) -> Unit,
    private val extendedWindowSize: Boolean,
    private val screenOrientation: Int,
    private val context: Context,
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val streamState: DataState<VideoPlaybackStream>,
    private val player: LocalStreamPlayer,
    private val favoriteShowsState: DataState<*>,
    private val cardWidth: Dp,
    private val onDisplayShowPreview: (String) -> Unit,
    private val navToFavorites: () -> Unit,
    private val favoriteChannelsState: DataState<*>,
    private val continueWatchingVideosState: DataState<*>,
    private val channelsState: DataState<*>,
    private val onDisplayEpisodePreview: (String) -> Unit,
    private val hasActiveSubscription: Boolean,
    private val navToWebView: (String) -> Unit,
    private val onSetPreferencesClicked: () -> Unit,
    private val onNavigateToEntityById: (Long, WidgetEntityType) -> Unit,
    private val displayShowPreviewDialog: MutableState<String?>,
    private val displayEpisodePreviewDialog: MutableState<String?>
) {
    /**
     * Composable entry for one lazy row. The index must lie in 0 until items.size, because
     * items[index] throws IndexOutOfBoundsException otherwise. Reading a new DataState needs a new
     * holder, since the states are fixed when the holder is built.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Branches are tested top to bottom on the runtime type of the item, and the first match
        // wins. Any view model type not listed reaches the empty else branch, so the row composes
        // nothing and takes no space.
        when (val item = items[index]) {
            is CarouselHighlightedShowWidgetViewModel -> CarouselVideoPager(
                Modifier.fillMaxWidth(),
                item.highlightedShows,
                onShowDetailsClicked,
                onChannelClicked,
                onPlayVideoClicked
            )

            is HighlightedShowWidgetViewModel -> {
                // Wide banner on large screens, square image on compact ones
                val aspectRatio = remember(extendedWindowSize, screenOrientation) {
                    // Because of the remember keys, this is worked out again only when the window
                    // size flag or the orientation changes. Example: extended and landscape gives
                    // 7/3 ≈ 2.33, so a 360dp wide row is about 154dp tall. Extended and portrait
                    // gives 16/9, so 360dp wide is 202.5dp tall. Compact gives 1, a 360dp square.
                    if (extendedWindowSize) {
                        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) 7f / 3f else 16f / 9f
                    } else {
                        1f
                    }
                }
                // This widget gets the shared streamState and player, so every highlighted show
                // row reads the same stream state and the same player instance. The 20dp bottom
                // padding is inside the aspectRatio box, so it takes space from the image area
                // rather than adding to it.
                HighlightedShowWidget(
                    context = context,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(aspectRatio)
                        .padding(bottom = 20.dp),
                    imageUrl = if (extendedWindowSize) {
                        // Same three-way choice as the aspect ratio, so the image fits the box
                        // shape: landscape image for 7:3, portrait image for 16:9, square image
                        // for 1:1. If only one of the two expressions is changed, the image no
                        // longer matches its box.
                        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) item.landscapeImage else item.portraitImage
                    } else item.squareImage,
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
                // While the favourites state is loading or failed, the row draws nothing, header
                // included.
                if (isSuccess(favoriteShowsState)) {
                    // The state is typed DataState<*>, so the payload is read here as a list of
                    // show items. Its real type is set by whoever fills favoriteShowsState.
                    val favoriteShows = getSuccess(favoriteShowsState) as List<ShowItemViewModel>
                    // An empty favourites list also hides the title, so no bare header is shown.
                    if (favoriteShows.isNotEmpty()) {
                        // The long-tap handler gets the window size flag, the preview callback and
                        // the shared show preview dialog state. The shows list, ranked list and
                        // shows-over-background widgets get the same three values. The title tap
                        // is wrapped with the favourites navigation callback.
                        FavouriteShowsWidget(
                            context,
                            modifier = Modifier.fillMaxWidth(),
                            headerModifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp),
                            lazyListModifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp, bottom = 32.dp),
                            cardWidth = cardWidth,
                            title = item.name,
                            shows = favoriteShows,
                            onShowClicked = FavouriteShowTapHandler(
                                onShowDetailsClicked,
                                analyticsService,
                                analyticsTag,
                                item
                            ),
                            onDisplayShowPreview = FavouriteShowLongTapHandler(
                                analyticsService,
                                analyticsTag,
                                item,
                                extendedWindowSize,
                                onDisplayShowPreview,
                                displayShowPreviewDialog
                            ),
                            navToFavorites = FavouritesNameClickHandler(
                                navToFavorites,
                                analyticsService,
                                item
                            ),
                        )
                    }
                }
            }
            is FavouriteChannelsWidgetViewModel -> {
                // Favourite channels come as one category whose channels fill the tabs, not as a
                // list.
                if (isSuccess(favoriteChannelsState)) {
                    // The payload is read as a nullable category. A null result or a category with
                    // no channels leaves the row empty.
                    val result = getSuccess(favoriteChannelsState) as ChannelCategoryItemViewModel?
                    if (result != null && result.channels.isNotEmpty()) {
                        // The bare null fills the fifth parameter by position. Kotlin allows this
                        // only because all earlier arguments sit in their declared order, so
                        // reordering the named arguments above it would stop this call from
                        // compiling. The background and item colours are both the main background
                        // colour.
                        ChannelTabs(
                            modifier = Modifier.padding(bottom = 32.dp),
                            context = context,
                            title = item.name,
                            tabs = result.channels,
                            null,
                            backgroundColor = R.color.bg_main,
                            itemColor = R.color.bg_main,
                            showIcon = true,
                            onChannelClicked = ChannelItemClick(onChannelClicked)
                        )
                    }
                }
            }
            is ContinueWatchingWidgetViewModel -> {
                // Same gate as favourites: the row stays empty unless the continue watching state
                // is a success.
                if (isSuccess(continueWatchingVideosState)) {
                    // The payload is read as a list of video items; an empty list hides the whole
                    // widget.
                    val videos = getSuccess(continueWatchingVideosState) as List<VideoItemViewModel>
                    if (videos.isNotEmpty()) {
                        // The title comes from a string resource rather than from item.name. The
                        // list uses wrapContentSize instead of fillMaxWidth, so it takes only the
                        // width its cards need.
                        HomeContinueWatchingWidget(
                            modifier = Modifier.fillMaxWidth(),
                            headerModifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp),
                            lazyListModifier = Modifier
                                .wrapContentSize()
                                .padding(top = 12.dp, bottom = 32.dp),
                            title = stringResource(R.string.dashboard_widget_continue_watching_title_placeholder),
                            videos = videos,
                            onPlayVideoClicked = ContinueWatchingPlayClick(
                                onPlayVideoClicked,
                                analyticsService,
                                analyticsTag,
                                item
                            ),
                        )
                    }
                }
            }
            is ChannelsWidgetViewModel -> {
                // Unlike the other state-driven widgets, there is no emptiness check here, and
                // onChannelClicked is passed as is, without a handler object carrying the
                // analytics service or tag.
                if (isSuccess(channelsState)) {
                    HomeChannelsWidget(
                        context = context,
                        modifier = Modifier.fillMaxWidth(),
                        channels = getSuccess(channelsState) as List<ChannelCategoryItemViewModel>,
                        onChannelClicked = onChannelClicked,
                    )
                }
            }

            is ShowsWidgetViewModel -> {
                // Shows come from the item itself, not from a shared state. With no shows, neither
                // the ranked variant nor the plain variant is drawn.
                if (item.shows.isNotEmpty()) {
                    // Only WidgetType.Top10 gets the ranked layout. Every other type goes to the
                    // plain shows widget and is passed on as its type.
                    when (val widgetType = item.type) {
                        WidgetType.Top10 -> {
                            // The ranked header has an extra 24dp top padding, and its list uses
                            // 24dp bottom padding instead of 32dp; the outer modifier adds the
                            // 32dp bottom gap instead.
                            HomeTop10Widget(
                                context = context,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 32.dp),
                                headerModifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, end = 16.dp, top = 24.dp),
                                lazyListModifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 12.dp, bottom = 24.dp),
                                title = item.name,
                                shows = item.shows,
                                onShowClicked = ShowsWidgetDetailsClick(
                                    onShowDetailsClicked,
                                    analyticsService,
                                    analyticsTag,
                                    item
                                ),
                                onDisplayShowPreview = ShowsWidgetLongTapHandler(
                                    analyticsService,
                                    analyticsTag,
                                    item,
                                    extendedWindowSize,
                                    onDisplayShowPreview,
                                    displayShowPreviewDialog
                                )
                            )
                        }

                        else -> {
                            // Tap and long-tap are wrapped with the same inputs as the ranked
                            // branch, but through separate handler classes.
                            HomeShowsWidget(
                                context,
                                modifier = Modifier.fillMaxWidth(),
                                headerModifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, end = 16.dp),
                                lazyListModifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 12.dp, bottom = 32.dp),
                                cardWidth = cardWidth,
                                type = widgetType,
                                title = item.name,
                                shows = item.shows,
                                onShowClicked = ShowsWidgetDetailsOpen(
                                    onShowDetailsClicked,
                                    analyticsService,
                                    analyticsTag,
                                    item
                                ),
                                onDisplayShowPreview = ShowsWidgetLongTapPreview(
                                    analyticsService,
                                    analyticsTag,
                                    item,
                                    extendedWindowSize,
                                    onDisplayShowPreview,
                                    displayShowPreviewDialog
                                )
                            )
                        }
                    }
                }
            }

            is FeaturedShowWidgetViewModel -> {
                // A featured show with no videos is skipped entirely, including its show tap
                // target.
                if (item.videos.isNotEmpty()) {
                    // Three separate handlers: an episode tap goes through onPlayVideoClicked, and
                    // an episode long press goes to the episode preview callback and the episode
                    // dialog state, not the show ones. A tap on the show goes through
                    // onShowDetailsClicked. The subscription flag is passed through unchanged.
                    FeaturedShowWidget(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        cardWidth = cardWidth,
                        show = item,
                        onEpisodeClicked = FeaturedVideoTapHandler(
                            onPlayVideoClicked,
                            analyticsService,
                            analyticsTag,
                            item
                        ),
                        onEpisodeLongPressed = FeaturedEpisodeLongTapHandler(
                            analyticsService,
                            analyticsTag,
                            item,
                            extendedWindowSize,
                            onDisplayEpisodePreview,
                            displayEpisodePreviewDialog
                        ),
                        onShowClicked = FeaturedShowTapHandler(
                            onShowDetailsClicked,
                            analyticsService,
                            analyticsTag,
                            item
                        ),
                        hasActiveSubscription = hasActiveSubscription
                    )
                }
            }

            is BannerWidgetViewModel -> BannerWidget(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 32.dp),
                banner = item.banner,
                onClick = BannerTapHandler(
                    item,
                    onPlayVideoClicked,
                    onShowDetailsClicked,
                    onChannelClicked,
                    navToWebView
                )
            )

            is PreferencesBannerWidgetViewModel -> {
                // Drawn whenever the item is present, with no emptiness check on the banner.
                // onSetPreferencesClicked is passed as is, with no analytics wrapper.
                PreferencesWidget(
                    context = context,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 32.dp),
                    banner = item.banner,
                    onSetPreferencesClicked = onSetPreferencesClicked,
                )
            }

            is EventsWidgetViewModel -> {
                // An events widget with no items draws nothing. Its handler gets only the entity
                // navigation and web view callbacks, with no analytics service or tag.
                if (item.items.isNotEmpty()) {
                    HomeEventsWidget(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        title = item.name,
                        backgroundImage = item.backgroundImage,
                        logoImage = item.logoImage,
                        events = item.items,
                        onEventClicked = EventItemClickHandler(
                            onNavigateToEntityById,
                            navToWebView
                        ),
                    )
                }
            }

            is ShowsOverBackgroundWidgetViewModel -> {
                // Same gate and handler pattern as the plain shows widget, with the item's
                // background image drawn behind the cards.
                if (item.shows.isNotEmpty()) {
                    HomeShowsOverBackgroundWidget(
                        context,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 32.dp),
                        cardWidth = cardWidth,
                        title = item.name,
                        backgroundImage = item.backgroundImage,
                        shows = item.shows,
                        onShowClicked = ShowsOverBackgroundTapHandler(
                            onShowDetailsClicked,
                            analyticsService,
                            analyticsTag,
                            item
                        ),
                        onDisplayShowPreview = ShowsOverBackgroundLongTapHandler(
                            analyticsService,
                            analyticsTag,
                            item,
                            extendedWindowSize,
                            onDisplayShowPreview,
                            displayShowPreviewDialog
                        )
                    )
                }
            }

            else -> {}
        }
    }

}
