/*
 * Builds and serves the content of an explore screen with four tabs (all, shows, series, movies),
 * each backed by its own widget list. The init block subscribes to user state, to shared explore
 * errors and to four service streams. Each stream emission turns domain widgets into view models
 * and publishes them to the matching DataFlow. Carousel items that have a trailer each need a
 * LocalStreamPlayer. Before a flow's list is rebuilt, the players from the list it last received
 * are paused and pooled, so the rebuild can reuse them; onCleared closes them all.
 */
package ro.telnotor.app.ui.explore

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.IdentityHashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.dashboard.BannerItemViewModel
import ro.telnotor.app.ui.dashboard.BannerWidgetViewModel
import ro.telnotor.app.ui.dashboard.CarouselHighlightedShowWidgetItemViewModel
import ro.telnotor.app.ui.dashboard.CarouselHighlightedShowWidgetViewModel
import ro.telnotor.app.ui.dashboard.ExpandChannelShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.ExpandShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.FavouriteShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.dashboard.HighlightedShowWidgetViewModel
import ro.telnotor.app.ui.dashboard.PreferencesBannerItemViewModel
import ro.telnotor.app.ui.dashboard.PreferencesBannerWidgetViewModel
import ro.telnotor.app.ui.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.dashboard.WidgetViewModel
import ro.telnotor.common.models.BannerWidget
import ro.telnotor.common.models.CarouselHighlightedShowWidget
import ro.telnotor.common.models.ExpandChannelShowsWidget
import ro.telnotor.common.models.ExpandShowsWidget
import ro.telnotor.common.models.FeaturedShowWidget
import ro.telnotor.common.models.HighlightedShowWidget
import ro.telnotor.common.models.PreferencesBannerWidget
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.Widget
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.ExploreService
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.services.VideosService
import ro.telnotor.common.services.exploreErrorInterceptor
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.ErrorEvent
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

/**
 * Screen state holder whose coroutines run in its own scope, as launchIn(this) and launch show;
 * the injected services do all loading, and this class only maps and routes their results.
 */
class ExploreViewModel
@Inject
constructor(
    @ApplicationContext val context: Context,
    private val exploreService: ExploreService,
    private val showsService: ShowsService,
    private val videosService: VideosService,
    internal val favoritesService: FavoritesService,
    private val userService: UserService,
    val previewPlayer: LocalStreamPlayer,
) : BaseViewModel() {
    // Each of these four widget flows is fed only by its matching ExploreService stream in init.
    // Its instance is also the key into shownWidgetsByFlow.
    val allWidgetsFlow: DataFlow<List<WidgetViewModel>> = DataFlow.uninitialized()
    val showsWidgetsFlow: DataFlow<List<WidgetViewModel>> = DataFlow.uninitialized()
    val seriesWidgetsFlow: DataFlow<List<WidgetViewModel>> = DataFlow.uninitialized()
    val moviesWidgetsFlow: DataFlow<List<WidgetViewModel>> = DataFlow.uninitialized()
    // Carries only the completion of favourite add or remove calls, not data.
    val updateFavoritesFlow: DataFlow<Unit> = DataFlow.uninitialized()
    val streamState: DataFlow<VideoPlaybackStream> = DataFlow.uninitialized()
    val eventsFlow: DataFlow<ExploreEvent> = DataFlow.uninitialized()
    // Starts from the user service's current value; the user-state collector in init only ever
    // sets it to true.
    var loggedIn = userService.getLoggedIn()
    // True only while the latest user state is UserInfo with a non-null activeOrder; any other
    // state sets it false.
    var hasActiveSubscription by mutableStateOf(false)
        private set
    // Carousel player recycling
    private val unusedCarouselPlayers = mutableListOf<LocalStreamPlayer>()
    // Compared by reference, so the four flows stay separate keys whatever equals DataFlow
    // defines. Holds the list last delivered to each flow, which is the source of players to
    // reclaim.
    private val shownWidgetsByFlow = IdentityHashMap<DataFlow<List<WidgetViewModel>>, List<WidgetViewModel>>()
    var selectedTab by mutableStateOf(ExploreTab.ALL)
        private set

    fun selectTab(tab: ExploreTab) {
        selectedTab = tab
    }

    init {
        userService.getUserState()
            .onEach { userState ->
                if (userState is UserState.UserInfo) {
                    loggedIn = true
                    hasActiveSubscription = userState.user.activeOrder != null
                } else {
                    hasActiveSubscription = false
                }
            }
            .launchIn(this)

        // One interceptor error marks all four widget flows as failed with the same throwable,
        // whichever request actually failed.
        exploreErrorInterceptor.errors().onEach { error: ErrorEvent ->
            failure(allWidgetsFlow, error.throwable)
            failure(showsWidgetsFlow, error.throwable)
            failure(seriesWidgetsFlow, error.throwable)
            failure(moviesWidgetsFlow, error.throwable)
        }.launchIn(this)

        // Reclaiming must come before getWidgets, because getWidgets takes players from the pool.
        // In the other order, the old list's players would not yet be pooled and new ones would be
        // created.
        exploreService.getAllExploreWidgetsFlow().onEach { widgets ->
            reclaimCarouselPlayersForReuse(allWidgetsFlow)
            // The list is recorded before it is published, so the next emission or onCleared can
            // find its players.
            val widgetViewModels = getWidgets(widgets).also { shownWidgetsByFlow[allWidgetsFlow] = it }
            success(allWidgetsFlow, widgetViewModels)
        }.launchIn(this)

        exploreService.getExploreShowsWidgetsFlow().onEach { widgets ->
            reclaimCarouselPlayersForReuse(showsWidgetsFlow)
            val widgetViewModels = getWidgets(widgets).also { shownWidgetsByFlow[showsWidgetsFlow] = it }
            success(showsWidgetsFlow, widgetViewModels)
        }.launchIn(this)

        exploreService.getExploreSeriesWidgetsFlow().onEach { widgets ->
            reclaimCarouselPlayersForReuse(seriesWidgetsFlow)
            val widgetViewModels = getWidgets(widgets).also { shownWidgetsByFlow[seriesWidgetsFlow] = it }
            success(seriesWidgetsFlow, widgetViewModels)
        }.launchIn(this)

        exploreService.getExploreMoviesWidgetsFlow().onEach { widgets ->
            reclaimCarouselPlayersForReuse(moviesWidgetsFlow)
            val widgetViewModels = getWidgets(widgets).also { shownWidgetsByFlow[moviesWidgetsFlow] = it }
            success(moviesWidgetsFlow, widgetViewModels)
        }.launchIn(this)
    }

    // The loaded show is wrapped in a ShowLoaded event and handed to executeManaged together with
    // eventsFlow.
    fun getShowById(showId: Long) {
        executeManaged(eventsFlow) {
            val show = showsService.getShowById(showId)
            ExploreEvent.ShowLoaded(show)
        }
    }

    fun getVideoById(videoId: Long) {
        executeManaged(eventsFlow) {
            val video = videosService.getVideoById(videoId)
            ExploreEvent.VideoLoaded(video)
        }
    }

    // Clears eventsFlow so an already handled ShowLoaded or VideoLoaded event is not treated as
    // new.
    fun resetEvents() {
        reset(eventsFlow)
    }

    // Maps each domain widget to a view model by its runtime type, keeping input order. A widget
    // matching none of the branches is skipped, because the when has no else.
    private fun getWidgets(widgets: List<Widget>): List<WidgetViewModel> {
        val widgetsViewModel = mutableListOf<WidgetViewModel>()

        widgets.forEach {
            when (it) {
                is CarouselHighlightedShowWidget -> {
                    val highlightedShows = it.highlightedShowWidgets.map {
                        // Only items with a non-null, non-empty trailerGuid get a player; the rest
                        // keep a null player, which the reclaim and close steps skip.
                        val hasTrailer = !it.trailerGuid.isNullOrEmpty()
                        // Once all items exist, setupCarouselTrailers starts loading streams for
                        // those with a trailer; building the view model does not wait for it.
                        CarouselHighlightedShowWidgetItemViewModel(
                            highlightedShow = it,
                            // Reuse a player from the pool if available, otherwise create a new one
                            player = if (hasTrailer) getOrCreateCarouselPlayer() else null,
                        )
                    }.also { setupCarouselTrailers(it) }

                    widgetsViewModel.add(
                        CarouselHighlightedShowWidgetViewModel(
                            id = it.id,
                            name = it.name,
                            type = it.type,
                            highlightedShows = highlightedShows,
                        ),
                    )
                }

                is HighlightedShowWidget -> {
                    widgetsViewModel.add(HighlightedShowWidgetViewModel(it))
                }

                is ExpandShowsWidget -> {
                    val showsViewModel = it.shows.map { show -> ShowItemViewModel(context, show) }

                    widgetsViewModel.add(
                        ExpandShowsWidgetViewModel(
                            id = it.id,
                            name = it.name,
                            shows = showsViewModel,
                            actionText = it.actionText,
                            actionUrl = it.url,
                            widgetEntity = it.widgetEntity,
                        ),
                    )
                }

                is ExpandChannelShowsWidget -> {
                    val showsViewModel = it.shows.map { show -> ShowItemViewModel(context, show) }

                    widgetsViewModel.add(
                        ExpandChannelShowsWidgetViewModel(
                            id = it.id,
                            name = it.name,
                            shows = showsViewModel,
                            actionText = it.actionText,
                            actionUrl = it.url,
                            widgetEntity = it.widgetEntity,
                            channelName = it.channelName,
                            channelLogo = it.channelLogo,
                        ),
                    )
                }

                is ShowsWidget -> {
                    val showsViewModel = it.shows.map { show -> ShowItemViewModel(context, show) }

                    // FavouriteShows widgets get a dedicated view model built from only the name
                    // and shows; the id and type are dropped.
                    if (it.type == WidgetType.FavouriteShows) {
                        widgetsViewModel.add(FavouriteShowsWidgetViewModel(it.name, showsViewModel))
                    } else {
                        widgetsViewModel.add(
                            ShowsWidgetViewModel(
                                id = it.id,
                                name = it.name,
                                type = it.type,
                                shows = showsViewModel,
                            ),
                        )
                    }
                }

                is FeaturedShowWidget -> {
                    val show = ShowItemViewModel(context, it.show)

                    widgetsViewModel.add(
                        FeaturedShowWidgetViewModel(context, show),
                    )
                }

                is BannerWidget -> {
                    val banner = BannerItemViewModel(it.banner, it.url, it.widgetEntity)
                    widgetsViewModel.add(BannerWidgetViewModel(banner))
                }

                is PreferencesBannerWidget -> {
                    val preferencesItem = PreferencesBannerItemViewModel(it.banner)
                    widgetsViewModel.add(PreferencesBannerWidgetViewModel(preferencesItem))
                }
            }
        }

        // Re-applied on every rebuild of any tab's list, so the preview player stays muted after
        // each emission.
        previewPlayer.setMuted(true)

        return widgetsViewModel
    }

    // Marks all four flows as loading, then asks the interceptor to retry; fresh data comes back
    // through the service streams collected in init.
    fun reloadWidgets() {
        loading(allWidgetsFlow)
        loading(showsWidgetsFlow)
        loading(seriesWidgetsFlow)
        loading(moviesWidgetsFlow)
        exploreErrorInterceptor.retryAll()
    }

    // Starts one coroutine per item that has a trailer, so one slow or failing trailer does not
    // delay the others.
    private fun setupCarouselTrailers(carouselItems: List<CarouselHighlightedShowWidgetItemViewModel>) {
        carouselItems
            .filter { it.trailerGuid.isNullOrEmpty().not() }
            .forEach { item ->
                launch {
                    // on any error don't render the trailer
                    runCatching {
                        // The filter above already excludes null, so the empty-string fallback
                        // only satisfies the nullable type. The video is looked up by guid first,
                        // and its id is then used to fetch the stream.
                        val video = videosService.getVideo(item.trailerGuid ?: "")
                        val stream = videosService.getVideoStream(video.id)

                        // runCatching swallows any failure in these calls, so setupPlayer is
                        // skipped and the item keeps its player without a trailer.
                        item.setupPlayer(video, stream.url, stream.adDetails)
                    }
                }
            }
    }

    /**
     * Returns an unused player from the recycling pool if available,
     * otherwise creates a new one.
     */
    private fun getOrCreateCarouselPlayer(): LocalStreamPlayer {
        // Takes pooled players in the order they were added, and creates a new one only when the
        // pool is empty.
        return unusedCarouselPlayers.removeFirstOrNull() ?: LocalStreamPlayer(context, false)
    }

    /**
     * Called when widgets are about to be replaced.
     * Collects all players from the current widget list and adds them
     * back to the recycling pool for reuse by the next data emission.
     * Pauses all players immediately.
     */
    private fun reclaimCarouselPlayersForReuse(flow: DataFlow<List<WidgetViewModel>>) {
        // Players are reclaimed from the list last delivered to this flow, whatever state the
        // flow is in now; if nothing was delivered yet this returns without pooling anything.
        val currentWidgets = shownWidgetsByFlow.remove(flow) ?: return
        // Example: if the last list had a carousel of 3 items, 2 of them with trailers, this
        // pauses those 2 players and pools them. A next emission with 3 trailer items then reuses
        // those 2 and creates 1 new player.
        currentWidgets
            .filterIsInstance<CarouselHighlightedShowWidgetViewModel>()
            .forEach { carousel ->
                carousel.highlightedShows.mapNotNull { it.player }.onEach {
                    it.pause()
                }.also {
                    unusedCarouselPlayers.addAll(it)
                }
            }
    }

    // Closes the players in every list last delivered to any flow, plus those still in the pool,
    // then empties both collections.
    override fun onCleared() {
        super.onCleared()
        shownWidgetsByFlow.values.flatten()
            .filterIsInstance<CarouselHighlightedShowWidgetViewModel>()
            .forEach { carousel -> carousel.highlightedShows.forEach { it.player?.close() } }
        shownWidgetsByFlow.clear()
        unusedCarouselPlayers.forEach { it.close() }
        unusedCarouselPlayers.clear()
    }

    // Branches on the current favourite flag. Removal deletes by the stored favoriteId as a
    // string, while adding passes the id returned by the service to toggleFavourite. Each branch
    // completes through updateFavoritesFlow.
    fun updateFavorites(show: ShowItemViewModel) {
        if (show.favourite) {
            executeManaged(updateFavoritesFlow) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                show.toggleFavourite()
            }
        } else {
            executeManaged(updateFavoritesFlow) {
                val favoriteId = favoritesService.addFavorite(show.id)
                show.toggleFavourite(favoriteId)
            }
        }
    }
}
