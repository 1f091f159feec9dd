/*
 * Turns widget pages from the explore service into lists of widget view models for four tabs (all,
 * shows, series, movies), each published through its own DataFlow. Collectors started in init
 * receive every new page, return the carousel players of that tab's current list to a shared pool,
 * and then build the new list, which takes players back out of the pool. The same
 * reclaim-then-replace order is kept on refresh, on reload and on error, because players can only
 * be found while a flow still holds its old Success value. Lookups by id report results as one-off
 * events, and favourites are toggled through executeManaged.
 */
package ro.telnotor.app.ui.home.explore

import android.content.Context
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import net.zenvevik.frameplayer.player.ImaAdStrategy
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.BannerItemViewModel
import ro.telnotor.app.ui.home.dashboard.BannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetItemViewModel
import ro.telnotor.app.ui.home.dashboard.CarouselHighlightedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.EventItemViewModel
import ro.telnotor.app.ui.home.dashboard.EventsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.PreferencesBannerItemViewModel
import ro.telnotor.app.ui.home.dashboard.PreferencesBannerWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsOverBackgroundWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.BannerWidget
import ro.telnotor.common.models.CarouselHighlightedShowWidget
import ro.telnotor.common.models.EventsWidget
import ro.telnotor.common.models.ExpandChannelShowsWidget
import ro.telnotor.common.models.ExpandShowsWidget
import ro.telnotor.common.models.FeaturedShowWidget
import ro.telnotor.common.models.HighlightedShowWidget
import ro.telnotor.common.models.PreferencesBannerWidget
import ro.telnotor.common.models.ShowsOverBackgroundWidget
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.Widget
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.ChannelsService
import ro.telnotor.common.services.ExploreService
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.services.VideosService
import ro.telnotor.common.services.exploreErrorInterceptor
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.success

/**
 * The injected previewPlayer is kept apart from the carousel pool: it is never pooled or stopped
 * here, only muted each time a widget list is built.
 */
class ExploreViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val exploreService: ExploreService,
    private val showsService: ShowsService,
    private val videosService: VideosService,
    private val favoritesService: FavoritesService,
    private val channelsService: ChannelsService,
    val previewPlayer: LocalStreamPlayer
) : BaseViewModel<ExploreEvent>() {

    /**
     * One flow per explore tab; each stays uninitialized until its first page arrives or a refresh
     * marks it loading.
     */
    val allWidgetsFlow = DataFlow.uninitialized<List<WidgetViewModel>>()
    val showsWidgetsFlow = DataFlow.uninitialized<List<WidgetViewModel>>()
    val seriesWidgetsFlow = DataFlow.uninitialized<List<WidgetViewModel>>()
    val moviesWidgetsFlow = DataFlow.uninitialized<List<WidgetViewModel>>()

    /**
     * Carries the progress and outcome of favourite add or remove calls started by
     * updateFavorites; the payload is Unit.
     */
    val updateFavoritesFlow = DataFlow.uninitialized<Unit>()
    val streamState = DataFlow.uninitialized<VideoPlaybackStream>()

    // Pool of carousel players available for reuse
    private var unusedCarouselPlayers = mutableListOf<LocalStreamPlayer>()

    /**
     * Every collector is launched in this view model's own scope through launchIn(this), so all of
     * them end when the view model is cleared.
     */
    init {
        // Propagate errors from the explore error interceptor to all explore-related flows
        exploreErrorInterceptor.errors()
            .onEach { error ->
                listOf(allWidgetsFlow, showsWidgetsFlow, seriesWidgetsFlow, moviesWidgetsFlow)
                    .forEach { reclaimCarouselPlayersForReuse(it) }
                // Players are reclaimed before any flow is set to failure, because reclaiming
                // reads only a Success value; once a flow holds a failure, the players in its old
                // list can no longer be found and would be left out of the pool.
                allWidgetsFlow.failure(error.throwable)
                showsWidgetsFlow.failure(error.throwable)
                seriesWidgetsFlow.failure(error.throwable)
                moviesWidgetsFlow.failure(error.throwable)
            }
            .launchIn(this)

        // Recycle existing carousel players before updating flows, then provide the new widget list.
        exploreService.allExploreWidgetsFlow
            .onEach { widgetPage ->
                reclaimCarouselPlayersForReuse(allWidgetsFlow)
                // Reclaiming runs before getWidgets, so the players of the outgoing page are back
                // in the pool when the new page asks for them. For example, if the old page had
                // two trailer items and the new one has three, two players are reused and one is
                // created.
                allWidgetsFlow.success(widgetPage.widgets.getWidgets())
            }
            .launchIn(this)

        // Repeat for each explore category: shows, series and movies.
        exploreService.exploreShowsWidgetsFlow
            .onEach { currentPage ->
                reclaimCarouselPlayersForReuse(showsWidgetsFlow)
                showsWidgetsFlow.success(currentPage.widgets.getWidgets())
            }
            .launchIn(this)

        // Same reclaim-then-replace order as the all-widgets collector, applied to the series tab.
        exploreService.exploreSeriesWidgetsFlow
            .onEach { showPage ->
                reclaimCarouselPlayersForReuse(seriesWidgetsFlow)
                seriesWidgetsFlow.success(showPage.widgets.getWidgets())
            }
            .launchIn(this)

        exploreService.exploreMoviesWidgetsFlow
            .onEach { newPage ->
                reclaimCarouselPlayersForReuse(moviesWidgetsFlow)
                moviesWidgetsFlow.success(newPage.widgets.getWidgets())
            }
            .launchIn(this)
    }

    /**
     * Resets one tab without touching the others. The reload only asks the service for data, and
     * the resulting page comes back through the matching collector in init. Players are reclaimed
     * before loading() replaces the Success value, for the reason given above.
     */
    fun refreshTab(tab: ExploreTab) {
        when (tab) {
            ExploreTab.ALL -> {
                reclaimCarouselPlayersForReuse(allWidgetsFlow)
                allWidgetsFlow.loading()
                exploreService.reloadAllExploreWidgets()
            }
            ExploreTab.SHOWS -> {
                reclaimCarouselPlayersForReuse(showsWidgetsFlow)
                showsWidgetsFlow.loading()
                exploreService.reloadExploreShowsWidgets()
            }
            ExploreTab.SERIES -> {
                reclaimCarouselPlayersForReuse(seriesWidgetsFlow)
                seriesWidgetsFlow.loading()
                exploreService.reloadExploreSeriesWidgets()
            }
            ExploreTab.MOVIES -> {
                reclaimCarouselPlayersForReuse(moviesWidgetsFlow)
                moviesWidgetsFlow.loading()
                exploreService.reloadExploreMoviesWidgets()
            }
        }
    }

    /**
     * On success, emits a ShowLoaded event; on failure, records the error to Crashlytics and emits
     * no event.
     */
    fun getShowById(showId: Long) {
        launch {
            runCatching {
                showsService.getShowById(showId)
            }.onSuccess {
                emitEvent(ExploreEvent.ShowLoaded(it))
            }.onFailure {
                Firebase.crashlytics.recordException(it)
            }
        }
    }

    fun getVideoById(videoId: Long) {
        launch {
            runCatching {
                videosService.getVideoById(videoId)
            }.onSuccess {
                emitEvent(ExploreEvent.VideoLoaded(it))
            }.onFailure {
                Firebase.crashlytics.recordException(it)
            }
        }
    }

    /**
     * Searches the channels of every group returned by getChannels and emits an event for the
     * first one whose id matches. If none matches, nothing is emitted and nothing is recorded; a
     * thrown error is only recorded.
     */
    fun getChannelById(channelId: Long) {
        launch {
            runCatching {
                channelsService.getChannels()
                    .flatMap { it.channels }
                    .firstOrNull { it.id == channelId }
                    ?.let { emitEvent(ExploreEvent.ChannelLoaded(it)) }
            }.onFailure {
                Firebase.crashlytics.recordException(it)
            }
        }
    }

    /**
     * Maps each domain widget to its view model and keeps the input order. Widget types not listed
     * below fall into the else branch and are dropped from the result. Because it can take players
     * from the pool, it must run after the matching flow's players have been reclaimed.
     */
    private fun List<Widget>.getWidgets(): List<WidgetViewModel> {
        val widgets = mutableListOf<WidgetViewModel>()

        for (widget in this) {
            when (widget) {
                is CarouselHighlightedShowWidget -> {
                    // Only items whose trailerGuid is neither null nor empty get a player. With
                    // three items, one of them without a trailer, two players are taken from the
                    // pool or created, and the third item's player stays null.
                    val carouselItems = widget.highlightedShowWidgets.map { item ->
                        // Assign a player to any item with a trailer, reusing from the pool
                        CarouselHighlightedShowWidgetItemViewModel(
                            highlightedShowWidget = item,
                            player = if (!item.trailerGuid.isNullOrEmpty()) getOrCreateCarouselPlayer() else null
                        )
                    }
                    // Trailer loading runs in separate coroutines, so this list can be returned
                    // and published before any of its players has a stream attached.
                    setupCarouselTrailers(carouselItems)
                    widgets.add(
                        CarouselHighlightedShowWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            type = widget.type,
                            highlightedShows = carouselItems
                        )
                    )
                }

                is HighlightedShowWidget -> {
                    // A single highlighted show is wrapped as a one-item carousel with its type
                    // forced to Highlighted. That way it shares the carousel view model, the
                    // trailer setup and the player pooling.
                    val carouselItem = listOf(
                        CarouselHighlightedShowWidgetItemViewModel(
                            highlightedShowWidget = widget,
                            player = if (!widget.trailerGuid.isNullOrEmpty()) getOrCreateCarouselPlayer() else null
                        )
                    )
                    setupCarouselTrailers(carouselItem)
                    widgets.add(
                        CarouselHighlightedShowWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            type = WidgetType.Highlighted,
                            highlightedShows = carouselItem
                        )
                    )
                }

                is ExpandShowsWidget -> {
                    widgets.add(
                        ExpandShowsWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            shows = widget.shows.map { ShowItemViewModel(context, it) },
                            actionText = widget.actionText,
                            url = widget.url,
                            widgetEntity = widget.widgetEntity
                        )
                    )
                }

                is ExpandChannelShowsWidget -> {
                    widgets.add(
                        ExpandChannelShowsWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            shows = widget.shows.map { ShowItemViewModel(context, it) },
                            actionText = widget.actionText,
                            url = widget.url,
                            widgetEntity = widget.widgetEntity,
                            channelName = widget.channelName,
                            channelLogo = widget.channelLogo
                        )
                    )
                }

                is ShowsWidget -> {
                    // Rank counts from one for Top10 widgets: index 0 gives rank 1 and index 9
                    // gives rank 10. Every other type gets a null rank.
                    val items = widget.shows.mapIndexed { index, show ->
                        ShowItemViewModel(context, show, rank = if (widget.type == WidgetType.Top10) index + 1 else null)
                    }
                    // Favourite shows use a dedicated view model that is given only the name and
                    // the items, without the widget id or type.
                    if (widget.type == WidgetType.FavouriteShows) {
                        widgets.add(
                            FavouriteShowsWidgetViewModel(
                                name = widget.name,
                                shows = items
                            )
                        )
                    } else {
                        widgets.add(
                            ShowsWidgetViewModel(
                                id = widget.id,
                                name = widget.name,
                                type = widget.type,
                                shows = items
                            )
                        )
                    }
                }

                is FeaturedShowWidget -> {
                    widgets.add(
                        FeaturedShowWidgetViewModel(
                            context = context,
                            show = ShowItemViewModel(context, widget.show)
                        )
                    )
                }

                is BannerWidget -> {
                    widgets.add(
                        BannerWidgetViewModel(
                            banner = BannerItemViewModel(
                                banner = widget.banner,
                                urlPar = widget.url,
                                widgetEntityPar = widget.widgetEntity
                            )
                        )
                    )
                }

                is PreferencesBannerWidget -> {
                    widgets.add(
                        PreferencesBannerWidgetViewModel(
                            banner = PreferencesBannerItemViewModel(banner = widget.banner)
                        )
                    )
                }

                is EventsWidget -> {
                    widgets.add(
                        EventsWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            backgroundImage = widget.backgroundImage,
                            logoImage = widget.logoImage,
                            items = widget.items.map { EventItemViewModel(it) }
                        )
                    )
                }

                is ShowsOverBackgroundWidget -> {
                    widgets.add(
                        ShowsOverBackgroundWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            backgroundImage = widget.backgroundImage,
                            shows = widget.shows.map { ShowItemViewModel(context, it) }
                        )
                    )
                }

                else -> Unit
            }
        }

        // Mute the preview player when new widgets are loaded
        previewPlayer.setMuted(true)

        return widgets
    }

    /**
     * Resets all four tabs at once and asks the error interceptor to retry. New pages then come
     * back through the collectors in init, which refill each flow.
     */
    fun reloadWidgets() {
        listOf(allWidgetsFlow, showsWidgetsFlow, seriesWidgetsFlow, moviesWidgetsFlow)
            .forEach { reclaimCarouselPlayersForReuse(it) }
        allWidgetsFlow.loading()
        showsWidgetsFlow.loading()
        seriesWidgetsFlow.loading()
        moviesWidgetsFlow.loading()
        exploreErrorInterceptor.retryAll()
    }

    /**
     * Starts one coroutine per item that has a trailer. Each coroutine resolves the trailer guid
     * to a video, fetches that video's stream, and hands the URL and ad details to the item's
     * player. A failure at any step is caught and discarded, so that item simply keeps a player
     * that was never set up.
     */
    private fun setupCarouselTrailers(models: List<CarouselHighlightedShowWidgetItemViewModel>) {
        models
            .filter { !it.trailerGuid.isNullOrEmpty() }
            .forEach { model ->
                launch {
                    runCatching {
                        val video = videosService.getVideo(model.trailerGuid.orEmpty())
                        val stream = videosService.getVideoStream(video.id)
                        model.setupPlayer(video, stream.url, stream.adDetails)
                    }
                }
            }
    }

    // Return a recycled player from the pool, or create a new one if the pool is empty
    private fun getOrCreateCarouselPlayer(): LocalStreamPlayer {
        // Reuses pooled players from the front of the list first; a new player is built with
        // ImaAdStrategy.None only when the pool is empty.
        return if (unusedCarouselPlayers.isNotEmpty()) {
            unusedCarouselPlayers.removeAt(0)
        } else {
            LocalStreamPlayer(context, ImaAdStrategy.None)
        }
    }

    // Pause and return all players from this flow to the unused pool
    private fun reclaimCarouselPlayersForReuse(flow: DataFlow<List<WidgetViewModel>>) {
        // Only a Success value holds widgets, so a loading, failed or uninitialized flow returns
        // here without reclaiming anything. Callers must therefore reclaim before they change the
        // flow's state.
        val state = flow.value as? DataState.Success
        val widgets = state?.data ?: return
        widgets.filterIsInstance<CarouselHighlightedShowWidgetViewModel>().forEach { carousel ->
            carousel.highlightedShows.mapNotNull { it.player }.forEach { player ->
                player.pause()
                // The player is paused and pooled, but the old carousel item still holds a
                // reference to it. The old list must not drive playback after it has been
                // reclaimed, because its players may already belong to a newer list.
                unusedCarouselPlayers.add(player)
            }
        }
    }

    /**
     * Stops every player still shown in a Success list plus every pooled one. Each stop is wrapped
     * in runCatching, so one failing player does not keep the rest from stopping.
     */
    override fun onCleared() {
        // Collect active players from current widget flows and stop them
        listOf(allWidgetsFlow, showsWidgetsFlow, seriesWidgetsFlow, moviesWidgetsFlow)
            .flatMap { flow ->
                val state = flow.value as? DataState.Success
                state?.data?.filterIsInstance<CarouselHighlightedShowWidgetViewModel>()
                    ?.flatMap { it.highlightedShows }
                    ?.mapNotNull { it.player }
                    ?: emptyList()
            }
            .let { it + unusedCarouselPlayers }
            .forEach { runCatching { it.stop() } }

        // The pool is emptied after its players are stopped, so no stopped player remains
        // available for reuse.
        unusedCarouselPlayers.clear()
        super.onCleared()
    }

    /**
     * Branches on the show's current favourite state. A favourite is removed by its favoriteId
     * sent as a string, while a non-favourite is added by show id and the service result is passed
     * to toggleFavourite. In both branches the toggle comes after the service call, so a thrown
     * error leaves the show's state unchanged.
     */
    fun updateFavorites(show: ShowItemViewModel) {
        val favourite = show.favourite
        if (favourite) {
            executeManaged(updateFavoritesFlow) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                show.toggleFavourite()
            }
        } else {
            executeManaged(updateFavoritesFlow) {
                val result = favoritesService.addFavorite(show.id)
                show.toggleFavourite(result)
            }
        }
    }
}
