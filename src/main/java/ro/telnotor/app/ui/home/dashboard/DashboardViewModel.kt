/*
 * Builds the home dashboard's UI models and keeps them current through several DataFlow properties
 * that the screen observes. loadDashboard fetches the widget list and maps each widget kind to its
 * own view model, while the channel categories, favourite shows and continue-watching lists load
 * in parallel. Favourite channels are derived from the loaded channel categories, so they and the
 * channel lookups depend on loadDashboard having run. Carousel trailer players are pooled. They
 * are reclaimed from the previous widget list on each reload or dashboard error, reused by the
 * next build, and stopped in onCleared.
 */
package ro.telnotor.app.ui.home.dashboard

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import net.zenvevik.frameplayer.player.ImaAdStrategy
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.R
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.models.BannerWidget
import ro.telnotor.common.models.CarouselHighlightedShowWidget
import ro.telnotor.common.models.ChannelCategory
import ro.telnotor.common.models.ChannelsWidget
import ro.telnotor.common.models.ContinueWatchingWidget
import ro.telnotor.common.models.EventsWidget
import ro.telnotor.common.models.FavouriteChannelsWidget
import ro.telnotor.common.models.FeaturedShowWidget
import ro.telnotor.common.models.PreferencesBannerWidget
import ro.telnotor.common.models.HighlightedShowWidget
import ro.telnotor.common.models.ShowsOverBackgroundWidget
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.ChannelType
import ro.telnotor.common.services.ChannelsService
import ro.telnotor.common.services.DashboardService
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.MessagesCenterService
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.services.VideosService
import ro.telnotor.common.services.dashboardErrorInterceptor
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.awaitSuccess
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.success

/**
 * Dependencies are constructor-injected. previewPlayer is public so the screen can attach it, and
 * it is muted every time a widget list is built.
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
    val previewPlayer: LocalStreamPlayer,
) : BaseViewModel<DashboardEvent>() {

    /**
     * Holds the widget models in the order the service returns them. Its Success data is the only
     * place reclaimCarouselPlayersForReuse and onCleared look for live carousel players.
     */
    val widgetsFlow: DataFlow<List<WidgetViewModel>> = DataFlow.uninitialized()

    val generalFlow: DataFlow<Unit> = DataFlow.uninitialized()

    val messagesFlow: DataFlow<Int> = DataFlow.uninitialized()

    val continueWatchingVideosFlow: DataFlow<List<VideoItemViewModel>> = DataFlow.uninitialized()

    val favoriteShowsFlow: DataFlow<List<ShowItemViewModel>> = DataFlow.uninitialized()

    val streamState: DataFlow<VideoPlaybackStream> = DataFlow.uninitialized()

    val channelCategoriesFlow: DataFlow<List<ChannelCategoryItemViewModel>> = DataFlow.uninitialized()

    /**
     * Holds null when none of the favourite channel ids match a loaded channel.
     */
    val favoriteChannelsFlow: DataFlow<ChannelCategoryItemViewModel?> = DataFlow.uninitialized()

    var showRateAppDialog = false
        private set

    /**
     * Players taken back from the previous widget list. getOrCreateCarouselPlayer removes them
     * from the front, so they are reused in the order they were reclaimed.
     */
    private var unusedCarouselPlayers = mutableListOf<LocalStreamPlayer>()

    init {
        // Runs once per creation of this view model, before any flow starts.
        userService.incrementFeedbackCounter()
        execute(messagesFlow) {
            messagesCenterService.messagesState.collect {
                // A null message state counts as zero unread messages.
                success(it?.unreadMessages ?: 0)
            }
        }

        // The players are reclaimed before failure replaces the Success value. Once that value is
        // gone, they can no longer be found to pause or reuse.
        dashboardErrorInterceptor.errors()
            .onEach { error ->
                widgetsFlow.reclaimCarouselPlayersForReuse()
                widgetsFlow.failure(error.throwable)
            }
            .launchIn(this)
    }

    /**
     * Starts the widget, channel-category, favourite-channel, favourite-show and continue-watching
     * loads. Each call begins a fresh round.
     */
    fun loadDashboard() {
        // Return the players of the current carousels to the pool before execute sets loading
        widgetsFlow.reclaimCarouselPlayersForReuse()
        execute(widgetsFlow) {
            val widgets = dashboardService.getDashboardWidgets()

            val result = ArrayList<WidgetViewModel>()

            // Build the UI models list again
            widgets.forEach { widget ->
                when (widget) {
                    is ShowsWidget -> {
                        // Only Top10 widgets carry a rank, counted from 1: the show at index 0
                        // gets rank 1 and the show at index 9 gets rank 10. Other widget types
                        // pass null.
                        val shows = widget.shows.mapIndexed { index, show ->
                            ShowItemViewModel(context, show, if (widget.type == WidgetType.Top10) index + 1 else null)
                        }
                        // A FavouriteShows widget starts with an empty list whatever shows the
                        // widget itself carries.
                        if (widget.type == WidgetType.FavouriteShows) {
                            result.add(FavouriteShowsWidgetViewModel(widget.name, emptyList()))
                        } else {
                            result.add(ShowsWidgetViewModel(widget.id, widget.name, widget.type, shows))
                        }
                    }

                    is CarouselHighlightedShowWidget -> {
                        // Only items with a non-empty trailerGuid take a player, either pooled or
                        // new. The others hold null, which setupCarouselTrailers, reclaim and
                        // onCleared all skip.
                        val highlightedShows = widget.highlightedShowWidgets.map {
                            CarouselHighlightedShowWidgetItemViewModel(
                                it,
                                if (!it.trailerGuid.isNullOrEmpty()) getOrCreateCarouselPlayer() else null
                            )
                        }
                        // Trailer loading runs in separate coroutines, so the widget list is
                        // published without waiting for any stream.
                        setupCarouselTrailers(highlightedShows)

                        result.add(CarouselHighlightedShowWidgetViewModel(widget.id, widget.name, widget.type, highlightedShows))
                    }

                    is HighlightedShowWidget -> {
                        result.add(HighlightedShowWidgetViewModel(widget))
                    }

                    is FeaturedShowWidget -> {
                        val viewModel = ShowItemViewModel(context, widget.show)
                        result.add(FeaturedShowWidgetViewModel(context, viewModel))
                    }

                    is FavouriteChannelsWidget -> {
                        result.add(FavouriteChannelsWidgetViewModel(widget.name))
                    }

                    is ChannelsWidget -> {
                        result.add(ChannelsWidgetViewModel)
                    }

                    is ContinueWatchingWidget -> {
                        result.add(ContinueWatchingWidgetViewModel(widget.name, emptyList()))
                    }

                    is BannerWidget -> {
                        result.add(
                            BannerWidgetViewModel(BannerItemViewModel(widget.banner, widget.url, widget.widgetEntity)),
                        )
                    }

                    is EventsWidget -> {
                        result.add(
                            EventsWidgetViewModel(
                                id = widget.id,
                                name = widget.name,
                                backgroundImage = widget.backgroundImage,
                                logoImage = widget.logoImage,
                                items = widget.items.map { EventItemViewModel(it) },
                            ),
                        )
                    }

                    is ShowsOverBackgroundWidget -> {
                        result.add(
                            ShowsOverBackgroundWidgetViewModel(
                                id = widget.id,
                                name = widget.name,
                                backgroundImage = widget.backgroundImage,
                                shows = widget.shows.map { ShowItemViewModel(context, it) },
                            ),
                        )
                    }

                    is PreferencesBannerWidget -> {
                        result.add(PreferencesBannerWidgetViewModel(PreferencesBannerItemViewModel(widget.banner)))
                    }

                    else -> Unit
                }
            }

            // Mute the preview player
            previewPlayer.setMuted(true)
            // Publishes the built list. Widget types not handled above are dropped.
            success(result)
        }

        // Runs alongside the widget load. Favourite channels, updateSelectedChannel and channel
        // navigation all read this flow's categories.
        execute(channelCategoriesFlow) {
            val categories = channelsService.getChannelCategoriesHomepage().map { ChannelCategoryItemViewModel(it) }
            success(categories)
        }

        // Recomputes the favourites category on each non-null id set. Each time it uses the
        // categories that channelCategoriesFlow holds once awaitSuccess returns.
        launch {
            val localChannelsService = channelsService
            localChannelsService.favoriteChannelIdsFlow
                .filterNotNull()
                .collect { favoriteChannelIds ->
                    val allChannels = channelCategoriesFlow.awaitSuccess().filter { it.channelType != ChannelType.FAVORITE }
                    val allChannelItems = allChannels.flatMap { it.channels }

                    // Flags are set before distinctBy so that a channel listed in several
                    // categories is updated in every one. For example, with ids {5} and channel 5
                    // in two categories, both items are flagged, but the favourites category holds
                    // channel 5 once.
                    allChannelItems.forEach {
                        it.favorite = favoriteChannelIds.contains(it.id)
                    }
                    val channelItems = allChannelItems.distinctBy { it.id }
                    val favoriteChannels = channelItems.filter { it.id in favoriteChannelIds }

                    // An empty match publishes null instead of an empty favourites category.
                    val model = if (favoriteChannels.isNotEmpty()) {
                        ChannelCategoryItemViewModel(
                            ChannelCategory(
                                name = context.getString(R.string.favorites_title),
                                channelType = ChannelType.FAVORITE,
                                channels = favoriteChannels.map { it.channel },
                            ),
                        )
                    } else {
                        null
                    }
                    favoriteChannelsFlow.success(model)
                }
        }

        // Keeps at most the first 20 favourites. A null favourites list is published as an empty
        // list.
        execute(favoriteShowsFlow) {
            favoritesService.getFavoritesFlow().collect {
                success(
                    it?.take(20)?.map { favorite ->
                        ShowItemViewModel(context, favorite.show)
                    } ?: emptyList(),
                )
            }
        }

        // Each video's show name comes from a getShowById lookup by its showId, so there is one
        // lookup per video.
        execute(continueWatchingVideosFlow) {
            success(
                videosService.getContinueWatchingFlow().map {
                    VideoItemViewModel(
                        context = context,
                        video = it,
                        showName = showsService.getShowById(it.showId).name,
                    )
                },
            )
        }
    }

    /**
     * Each trailer item gets its own coroutine: it fetches the video by guid, then the stream by
     * video id, then sets up the player. runCatching drops any failure, so a failed trailer leaves
     * only that item without a stream and does not affect widgetsFlow.
     */
    private fun setupCarouselTrailers(widgets: List<CarouselHighlightedShowWidgetItemViewModel>) {
        widgets.filter { !it.trailerGuid.isNullOrEmpty() }
            .forEach { widget ->
                launch {
                    runCatching {
                        val video = videosService.getVideo(widget.trailerGuid ?: "")
                        val stream = videosService.getVideoStream(video.id)
                        widget.setupPlayer(video, stream.url, stream.adDetails)
                    }
                }
            }
    }

    /**
     * Reuses a pooled player when one exists. Otherwise it creates a new player with
     * ImaAdStrategy.None.
     */
    private fun getOrCreateCarouselPlayer(): LocalStreamPlayer {
        return unusedCarouselPlayers.removeFirstOrNull()
            ?: LocalStreamPlayer(context, ImaAdStrategy.None)
    }

    /**
     * Acts only when the flow holds Success. On loading or failure it finds no players to reclaim.
     * Each reclaimed player is paused before entering the pool so that no trailer keeps playing
     * from the old list.
     */
    private fun DataFlow<List<WidgetViewModel>>.reclaimCarouselPlayersForReuse() {
        (value as? DataState.Success)?.data
            ?.let { widgets ->
                widgets.filterIsInstance<CarouselHighlightedShowWidgetViewModel>().forEach { carousel ->
                    val players = carousel.highlightedShows.mapNotNull { it.player }
                    players.forEach { it.pause() }
                    unusedCarouselPlayers.addAll(players)
                }
            }
    }

    /**
     * Stops the players of the currently shown carousels and those in the pool. Each stop is
     * wrapped in runCatching so that one failure does not skip the remaining players.
     */
    override fun onCleared() {
        val widgetPlayers = (widgetsFlow.value as? DataState.Success)?.data
            ?.filterIsInstance<CarouselHighlightedShowWidgetViewModel>()
            ?.flatMap { it.highlightedShows }
            ?.mapNotNull { it.player }

        ((widgetPlayers ?: emptyList()) + unusedCarouselPlayers).forEach { player ->
            runCatching { player.stop() }
        }
        unusedCarouselPlayers.clear()
        super.onCleared()
    }

    /**
     * Removes the favourite when the show is already favourite, using favoriteId as a string.
     * Otherwise it adds the favourite and passes the returned id to toggleFavourite. The toggle
     * comes after the service call, so if the call throws, the item keeps its state.
     */
    fun updateFavorites(show: ShowItemViewModel) {
        if (show.favourite) {
            executeManaged(generalFlow) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                show.toggleFavourite()
            }
        } else {
            executeManaged(generalFlow) {
                val favoriteId = favoritesService.addFavorite(show.id)
                show.toggleFavourite(favoriteId)
            }
        }
    }

    /**
     * offeredFeedback is set only after rateApp returns, so a failed rating leaves it unchanged.
     */
    fun rateApp(rating: Int) {
        executeManaged(generalFlow) {
            userService.rateApp(rating)
            userService.offeredFeedback = true
        }
    }

    /**
     * Selects the first channel whose slug matches. An unknown slug changes nothing.
     */
    fun updateSelectedChannel(slug: String) {
        launch {
            val sourceChannel = channelCategoriesFlow.awaitSuccess()
                .flatMap { it.channels }
                .firstOrNull { it.slug == slug }
            if (sourceChannel != null) {
                channelsService.updateSelectedChannel(sourceChannel.channel)
            }
        }
    }

    /**
     * Emits one event per entity type. For a channel, it also selects the channel first, and an id
     * not found among the loaded categories emits nothing. Other types are ignored. Any exception
     * is sent to Crashlytics and no event is emitted.
     */
    fun navigateToEntityById(id: Long, type: WidgetEntityType) {
        launch {
            runCatching {
                when (type) {
                    WidgetEntityType.SHOW -> {
                        val show = showsService.getShowById(id)
                        emitEvent(DashboardEvent.ShowLoaded(show))
                    }

                    WidgetEntityType.VIDEO -> {
                        val video = videosService.getVideoById(id)
                        emitEvent(DashboardEvent.VideoLoaded(video))
                    }

                    WidgetEntityType.CHANNEL -> {
                        val channel = channelCategoriesFlow.awaitSuccess()
                            .flatMap { it.channels }
                            .firstOrNull { it.id == id }
                        if (channel != null) {
                            channelsService.updateSelectedChannel(channel.channel)
                            emitEvent(DashboardEvent.ChannelLoaded(channel.channel))
                        }
                    }

                    else -> Unit
                }
            }.onFailure {
                Firebase.crashlytics.recordException(it)
            }
        }
    }
}
