/*
 * Builds the dashboard screen state: it turns the widgets, channels, favorites and
 * continue-watching data from the services into item view models and publishes each list in its
 * own DataFlow. The constructor's init block starts collectors for user state, unread messages and
 * dashboard errors, and loadDashboard fills the content flows. Each carousel trailer item gets a
 * LocalStreamPlayer taken from a pool. Players are paused and returned to that pool before every
 * reload and on every dashboard error, and pooled players are closed in onCleared. Reclaiming must
 * run while widgetsFlow still holds its previous Success, because that state is the only place the
 * players can be found.
 */
package ro.telnotor.app.ui.dashboard

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.player.ImaAdStrategy
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.BannerItemViewModel
import ro.telnotor.app.ui.home.dashboard.BannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetItemViewModel
import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ContinueWatchingWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.BannerWidget
import ro.telnotor.common.models.CarouselHighlightedShowWidget
import ro.telnotor.common.models.ChannelsWidget
import ro.telnotor.common.models.ContinueWatchingWidget
import ro.telnotor.common.models.FeaturedShowWidget
import ro.telnotor.common.models.HighlightedShowWidget
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.ChannelsService
import ro.telnotor.common.services.DashboardService
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.MessagesCenterService
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.services.VideosService
import ro.telnotor.common.services.dashboardErrorInterceptor
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.awaitSuccess
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.success

/**
 * The view model is itself the CoroutineScope for every launchIn and launch call below.
 * previewPlayer is public so the screen can bind to it directly.
 */
class DashboardViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dashboardService: DashboardService,
    private val videosService: VideosService,
    private val favoritesService: FavoritesService,
    private val userService: UserService,
    private val showsService: ShowsService,
    private val messagesCenterService: MessagesCenterService,
    private val channelsService: ChannelsService,
    val previewPlayer: LocalStreamPlayer
) : BaseViewModel<Unit>() {

    /**
     * Holds the built widget list. When the error interceptor fires, this value is replaced by a
     * failure, and only a Success value is read when reclaiming carousel players.
     */
    val widgetsFlow = DataFlow.uninitialized<List<WidgetViewModel>>()

    /**
     * Carries no data, only the status of favorite toggles and app ratings run through
     * executeManaged.
     */
    val generalFlow = DataFlow.uninitialized<Unit>()

    /**
     * Holds the unread message count. A null messages state or a null count publishes 0.
     */
    var messagesFlow = DataFlow.uninitialized<Int>()

    val continueWatchingVideosFlow = DataFlow.uninitialized<List<VideoItemViewModel>>()

    val favoriteShowsFlow = DataFlow.uninitialized<List<ShowItemViewModel>>()

    val streamState = DataFlow.uninitialized<VideoPlaybackStream>()
    val channelCategoriesFlow = DataFlow.uninitialized<List<ChannelCategoryItemViewModel>>()
    /**
     * Nullable item: when the service emits null, this flow publishes success(null) rather than a
     * failure.
     */
    val favoriteChannelsFlow = DataFlow.uninitialized<ChannelCategoryItemViewModel?>()
    var showRateAppDialog = false
        private set

    /**
     * Starts from the service's value and is then overwritten by the userState collector in init.
     */
    var loggedIn = userService.loggedIn

    /**
     * Compose state, so reading it in the UI triggers recomposition. It is true only for a
     * UserInfo state whose user has a non-null activeOrder.
     */
    var hasActiveSubscription by mutableStateOf(false)
        private set

    /**
     * Holds paused players waiting for reuse. reclaimCarouselPlayersForReuse fills it,
     * getOrCreateCarouselPlayer drains it, and onCleared closes what is left.
     */
    private val unusedCarouselPlayers = mutableListOf<LocalStreamPlayer>()

    init {
        // Any state other than UserInfo is treated as logged out and without a subscription.
        userService.userState.onEach { state ->
            if (state is UserState.UserInfo) {
                loggedIn = true
                hasActiveSubscription = state.user.activeOrder != null
            } else {
                loggedIn = false
                hasActiveSubscription = false
            }
        }.launchIn(this)

        userService.incrementFeedbackCounter()
        // The work happens inside map and its result is discarded, so launchIn only keeps the
        // collection running. For example, 3 unread messages publishes 3.
        messagesCenterService.messagesState.map {
            messagesFlow.success(it?.unreadMessages ?: 0)
        }.launchIn(this)

        // Reclaiming has to come first: after failure() replaces the Success state, the carousel
        // players would no longer be reachable for pausing or reuse.
        dashboardErrorInterceptor.errors().onEach {
            reclaimCarouselPlayersForReuse(widgetsFlow)
            widgetsFlow.failure(it.throwable)
        }.launchIn(this)
    }

    /**
     * Loads the dashboard widgets, the channel categories, the favorite channels,
     * the favorite shows and the continue-watching videos into their flows.
     */
    fun loadDashboard() {
        // Runs before execute sets loading, so players from the previous successful load go back
        // into the pool and getOrCreateCarouselPlayer reuses them instead of creating new ones on
        // every reload.
        reclaimCarouselPlayersForReuse(widgetsFlow)
        // Widgets keep the service's order, and widget types not matched below are dropped.
        execute(widgetsFlow) {
            val widgetsResult = dashboardService.getDashboardWidgets()
            val viewModels = mutableListOf<WidgetViewModel>()
            widgetsResult.forEach { widget ->
                when (widget) {
                    is ShowsWidget -> {
                        val shows = widget.shows.map { showData ->
                            ShowItemViewModel(context, showData)
                        }
                        when (widget.type) {
                            // This widget starts with an empty list; favorite shows are loaded
                            // separately into favoriteShowsFlow.
                            WidgetType.FavouriteShows -> {
                                viewModels += FavouriteShowsWidgetViewModel(widget.name, emptyList())
                            }

                            else -> viewModels += ShowsWidgetViewModel(
                                widget.id,
                                widget.name,
                                widget.type,
                                shows
                            )
                        }
                    }

                    is CarouselHighlightedShowWidget -> {
                        // Only items with a non-empty trailerGuid get a player. For example, with
                        // 3 items, 2 of them with trailers and 1 pooled player, one player is
                        // reused and one is created.
                        val carouselWidgets = widget.highlightedShowWidgets.map { highlightedShow ->
                            CarouselHighlightedShowWidgetItemViewModel(
                                highlightedShow,
                                player = if (!highlightedShow.trailerGuid.isNullOrEmpty())
                                    getOrCreateCarouselPlayer() else null,
                            )
                        }
                        // Trailer loading is launched without waiting, so the widget list can be
                        // published before the players have streams.
                        setupCarouselTrailers(carouselWidgets)
                        viewModels += CarouselHighlightedShowWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            type = widget.type,
                            highlightedShows = carouselWidgets
                        )
                    }

                    is HighlightedShowWidget -> {
                        viewModels += HighlightedShowWidgetViewModel(widget)
                    }

                    is FeaturedShowWidget -> {
                        val show = ShowItemViewModel(context, widget.show)
                        viewModels += FeaturedShowWidgetViewModel(context, show)
                    }

                    is ChannelsWidget -> viewModels += ChannelsWidgetViewModel
                    is ContinueWatchingWidget -> {
                        // Starts empty; the videos are loaded separately into
                        // continueWatchingVideosFlow.
                        viewModels += ContinueWatchingWidgetViewModel(
                            widget.name, emptyList<VideoItemViewModel>()
                        )
                    }

                    is BannerWidget -> {
                        val bannerItem =
                            BannerItemViewModel(widget.banner, widget.url, widget.widgetEntity)
                        viewModels += BannerWidgetViewModel(bannerItem)
                    }
                    else -> Unit
                }
            }
            // Runs only after the whole list has been built without throwing, just before it is
            // published.
            previewPlayer.setMuted(true)
            success(viewModels)
        }

        // Loads channel categories in their own execute block, independent of the widgets block.
        execute(channelCategoriesFlow) {
            val result = channelsService.getChannels()
            val viewModels = mutableListOf<ChannelCategoryItemViewModel>()
            result.forEach {
                viewModels += ChannelCategoryItemViewModel(it)
            }
            success(viewModels)
        }

        launch {
            channelsService.favoriteChannels.collect {
                favoriteChannelsFlow.success(
                    it?.let { category -> ChannelCategoryItemViewModel(category) }
                )
            }
        }

        // Collecting inside execute keeps this block running, and each emission republishes at
        // most the first 20 favorites. A null list publishes an empty one.
        execute(favoriteShowsFlow) {
            favoritesService.getFavoritesFlow().collect { favs ->
                val viewModels = favs?.take(20)
                    ?.map { favoriteShow -> ShowItemViewModel(context, favoriteShow.show) }
                    .orEmpty()
                success(viewModels)
            }
        }

        execute(continueWatchingVideosFlow) {
            // getShowById is called for each video in turn, so N videos take N sequential calls.
            // An exception from any of them ends the block before success.
            val result = videosService.getContinueWatchingFlow()
            val viewModels = result.map { video ->
                val show = showsService.getShowById(video.showId)
                VideoItemViewModel(context, video, showName = show.name)
            }
            success(viewModels)
        }

    }

    /**
     * For each highlighted show item with a trailerGuid, loads the trailer's stream and sets up the item's player with it
     */
    private fun setupCarouselTrailers(viewModels: List<CarouselHighlightedShowWidgetItemViewModel>) {
        // Each item gets its own coroutine, so the trailers load in parallel.
        viewModels.filter { !it.trailerGuid.isNullOrEmpty() }.forEach { itemViewModel ->
            launch {
                // runCatching keeps a failed video or stream fetch local to its item: that item's
                // player is left without setupPlayer, and the other items are unaffected.
                runCatching {
                    val trailer = videosService.getVideo(itemViewModel.trailerGuid.orEmpty())
                    val videoStream = videosService.getVideoStream(trailer.id)
                    itemViewModel.setupPlayer(trailer, videoStream.url, videoStream.adDetails)
                }
            }
        }
    }

    /**
     * Takes the oldest pooled player first. When the pool is empty, it creates a new player with
     * ImaAdStrategy.None.
     */
    private fun getOrCreateCarouselPlayer(): LocalStreamPlayer =
        unusedCarouselPlayers.removeFirstOrNull() ?: LocalStreamPlayer(context, ImaAdStrategy.None)

    override fun onCleared() {
        // This moves the live carousel players into the pool first, so the close loop below
        // reaches them as well as the already idle ones.
        reclaimCarouselPlayersForReuse(widgetsFlow)
        unusedCarouselPlayers.forEach { it.close() }
        unusedCarouselPlayers.clear()
        super.onCleared()
    }

    private fun reclaimCarouselPlayersForReuse(flow: DataFlow<List<WidgetViewModel>>) {
        val state = flow.value
        // Loading or failure states do nothing here, as does a Success with null data.
        if (state is DataState.Success) {
            state.data?.filterIsInstance<CarouselHighlightedShowWidgetViewModel>()?.forEach { widget ->
                val players = widget.highlightedShows.mapNotNull { it.player }
                players.forEach { it.pause() }
                unusedCarouselPlayers += players
            }
        }
    }

    fun updateFavorites(show: ShowItemViewModel) {
        // Branches on the current favourite flag. Deleting uses favoriteId as a string, while
        // adding returns the new id, which is passed to toggleFavourite.
        if (show.favourite) {
            executeManaged(generalFlow) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                // The toggle runs only after the service call returns without throwing, so a
                // failed call leaves the item's flag unchanged.
                show.toggleFavourite()
            }
        } else {
            executeManaged(generalFlow) {
                val id = favoritesService.addFavorite(show.id)
                show.toggleFavourite(id)
            }
        }
    }

    fun rateApp(rating: Int) {
        executeManaged(generalFlow) {
            userService.rateApp(rating)
            // Set only after rateApp returns without throwing.
            userService.offeredFeedback = true
        }
    }

    fun updateSelectedChannel(slug: String) {
        launch {
            // Suspends until the channel categories have loaded successfully, so a call made
            // before the first load finishes still takes effect.
            val channelCategoryModels = channelCategoriesFlow.awaitSuccess()
            // Searches the channels of every category and takes the first slug match. If no
            // channel matches, the service is not called.
            val selectedChannelModel = channelCategoryModels.flatMap { it.channels }
                .firstOrNull { it.slug == slug }

            selectedChannelModel?.let { channelsService.updateSelectedChannel(it.channel) }
        }
    }

}
