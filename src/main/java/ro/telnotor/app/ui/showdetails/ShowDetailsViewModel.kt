/*
 * Loads a show's details, its paged video list, continue-watching entries, trailers,
 * recommendations and rating, and starts a muted trailer preview, publishing each through its own
 * DataFlow. loadShowDetails has to run first: it alone assigns currentShow and the first showId,
 * and fills showDetailsFlow, which loadNextPage and filterVideos read. Every video list passes
 * through getSortedVideos, which merges continue-watching entries into the page videos and orders
 * them by publish date. The init block keeps the login and subscription fields in step with the
 * user state stream.
 */
package ro.telnotor.app.ui.showdetails
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.player.LocalStreamPlayer
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.common.models.ShowDetails
import ro.telnotor.common.models.Video
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.PlaybackAccessSourceType
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.services.VideoPlaybackStream
import ro.telnotor.common.services.VideosService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.getSuccessOrNull
import ro.telnotor.common.utils.success

const val VIDEOS_PAGE_SIZE = 14

class ShowDetailsViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val showsService: ShowsService,
    private val videosService: VideosService,
    private val favoritesService: FavoritesService,
    userService: UserService,
    val previewPlayer: LocalStreamPlayer
) : BaseViewModel<Unit>() {

    /**
     * Zero means no show or season chosen yet; clearData leaves it alone, so the first-season
     * choice and filter reset in loadShowDetails happen only while it is still zero.
     */
    private var showId: Long = 0
    /**
     * Assigned only in the first-load branch of loadShowDetails; reading it earlier throws, and
     * loadNextPage and filterVideos use its name for every mapped video.
     */
    private lateinit var currentShow: ShowDetails
    val showDetailsFlow: DataFlow<ShowDetailsItemViewModel> = DataFlow.uninitialized()
    val videosFlow: DataFlow<List<VideoItemViewModel>> = DataFlow.uninitialized()
    val updateFavoritesFlow: DataFlow<Unit> = DataFlow.uninitialized()
    val streamState: DataFlow<VideoPlaybackStream> = DataFlow.uninitialized()
    /**
     * Merged list from the latest loadShowDetails, republished by removeFilters; loadNextPage
     * declares a local of the same name, so appended pages never reach this field.
     */
    var allVideos: List<VideoItemViewModel> = emptyList()
    /**
     * Plain var, not snapshot state, so changing it does not trigger recomposition the way
     * hasActiveSubscription does.
     */
    var loggedIn = userService.loggedIn
    var hasActiveSubscription by mutableStateOf(false)
        private set

    init {
        // Collected in this view model's own scope; any state other than UserInfo counts as logged
        // out with no subscription.
        userService.userState.onEach { state ->
            when(state) {
                is UserState.UserInfo -> {
                    loggedIn = true
                    hasActiveSubscription = state.user.activeOrder != null
                }
                else -> {
                    loggedIn = false
                    hasActiveSubscription = false
                }
            }
        }.launchIn(this)
    }
    /**
     * Total page count from the latest response; loadNextPage refuses page numbers above it.
     */
    val totalPages = mutableStateOf(0)
    /**
     * First continue-watching entry for the current showId, or null when none matches.
     */
    var continueWatchingVideo: Video? = null

    /**
     * Starts with no dates; its selectedYear and selectedMonth feed every video request and the
     * continue-watching filtering in getSortedVideos.
     */
    var filtersDetails = mutableStateOf(FiltersItemViewModel(context = context, emptyList()))

    /**
     * Resets the flows, then fetches details, rating, one page of videos and continue-watching
     * entries under executeManaged, ending the block with the item view model built from them.
     */
    fun loadShowDetails(slug: String, pageNumber: Int) {
        clearData()
        executeManaged(showDetailsFlow) {
            val show = showsService.getShowDetails(slug)
            val rating = showsService.getShowRating(show.id)
            val seasons = show.seasons
            // For a show whose seasons are ids 7 and 9, showId becomes 7 and filters use season
            // 7's dates; with no seasons it becomes the show's id with the show's dates.
            if (showId == 0.toLong()) {
                showId = if (seasons.isNotEmpty()) {
                    seasons.first().id
                } else {
                    show.id
                }
                currentShow = show
                filtersDetails.value = FiltersItemViewModel(
                    context,
                    if (seasons.isEmpty()) show.dates else show.seasons.first().dates
                )
            }
            val videoWrapper = showsService.getShowVideos(
                showId = showId,
                year = filtersDetails.value.selectedYear?.year,
                month = filtersDetails.value.selectedMonth?.key,
                pageNumber = pageNumber,
                pageSize = 14
            )
            val showVideos =
                videoWrapper.videos.map { VideoItemViewModel(context, it, show.name) }
            totalPages.value = videoWrapper.totalPages
            // The Int showId of each entry is compared with the current showId, so when a season
            // is selected only entries carrying that season's id remain.
            val continueWatchingVideos = videosService.getContinueWatchingFlow()
                .filter { video -> video.showId.toLong() == showId }
                .map { video -> VideoItemViewModel(context, video, show.name) }
            continueWatchingVideo = continueWatchingVideos.firstOrNull()?.video
            allVideos = getSortedVideos(showVideos, continueWatchingVideos)
            videosFlow.success(allVideos)
            val showTrailer = show.trailers?.map { VideoItemViewModel(context, it, show.name) }
                ?: emptyList()
            val recommendations = show.recommendations?.map { ShowItemViewModel(context, it) }
                ?: emptyList()
            // Taken from this page only, so continue-watching entries are never counted as
            // exclusive.
            val exclusiveVideos = showVideos.filter { it.exclusive }
            // The preview loads in its own request only when the show has a trailer guid.
            show.trailerGuid?.let { loadPreviewStream(it) }

            ShowDetailsItemViewModel(
                context = context,
                show = show,
                seasons = seasons,
                continueWatchingVideos = continueWatchingVideos,
                videos = allVideos,
                trailers = showTrailer,
                recommendations = recommendations,
                selectedSeasonId = showId,
                exclusiveVideos = exclusiveVideos,
                showRating = rating
            ).apply { selectSeason(showId) }
        }
    }

    /**
     * Returns without doing anything until both flows hold success values; with totalPages 3, page
     * 3 loads and page 4 is ignored.
     */
    fun loadNextPage(pageNumber: Int) {
        val existingVideos = videosFlow.value.getSuccessOrNull() ?: return
        val show = showDetailsFlow.value.getSuccessOrNull() ?: return
        // check if we can load next page
        if (pageNumber > totalPages.value) return
        // Uses launch rather than executeManaged, so videosFlow is written only when the request
        // succeeds.
        launch {
            val videoWrapper = showsService.getShowVideos(
                showId = showId,
                year = filtersDetails.value.selectedYear?.year,
                month = filtersDetails.value.selectedMonth?.key,
                pageNumber = pageNumber,
                pageSize = 14
            )
            val showVideos =
                videoWrapper.videos.map { VideoItemViewModel(context, it, currentShow.name) }
            val updatedVideos = existingVideos.toMutableList()
            updatedVideos.addAll(showVideos)
            // Existing copies of continue-watching entries are dropped by id and added back once,
            // so appending a page does not duplicate them.
            val allVideos = getSortedVideos(updatedVideos, show.continueWatchingVideos)
            videosFlow.success(allVideos)
        }
    }

    /**
     * Resets only the two flows and the cached list; showId, currentShow, filters and totalPages
     * keep their values.
     */
    private fun clearData() {
        showDetailsFlow.update(DataState.Uninitialized)
        videosFlow.update(DataState.Uninitialized)
        allVideos = emptyList()
    }

    /**
     * Replaces the list under executeManaged(videosFlow) for the given season and page; the
     * request uses the year and month arguments, while getSortedVideos reads the selections stored
     * in filtersDetails.
     */
    fun filterVideos(
        seasonId: Long, pageNumber: Int,
        year: YearItemViewModel? = null,
        month: MonthItemViewModel? = null
    ) {
        executeManaged(videosFlow) {
            // Set before the request so later loadNextPage calls page through the same season.
            showId = seasonId
            val videoWrapper = showsService.getShowVideos(
                showId = showId,
                year = year?.year,
                month = month?.key,
                pageNumber = pageNumber,
                pageSize = 14
            )

            val showVideos =
                videoWrapper.videos.map { VideoItemViewModel(context, it, currentShow.name) }
                    .also {
                        totalPages.value = videoWrapper.totalPages
                    }

            getSortedVideos(showVideos, getSuccess(showDetailsFlow.value).continueWatchingVideos)
                .also {
                    // Runs after sorting, so the sort above used the previous filters; for show 5
                    // with season 7 selected, the filters are rebuilt from season 7's dates, or
                    // from no dates if no season has that id.
                    if (showId != getSuccess(showDetailsFlow.value).id) {
                        filtersDetails.value = FiltersItemViewModel(
                            context,
                            getSuccess(showDetailsFlow.value).seasons.firstOrNull { it.id == showId }?.dates
                                ?: emptyList()
                        )
                    }
                }
        }
    }

    /**
     * Republishes the cached first-page list without a request; pages appended by loadNextPage are
     * not included and filtersDetails is not changed.
     */
    fun removeFilters() {
        videosFlow.success(allVideos)
    }

    /**
     * Only the two item types are handled; any other argument is ignored, and toggleFavourite
     * receives the value returned by addFavorite.
     */
    fun addFavorites(show: Any) {
        if (show is ShowDetailsItemViewModel) {
            executeManaged(updateFavoritesFlow) {
                show.toggleFavourite(favoritesService.addFavorite(show.id))
            }
        } else if (show is ShowItemViewModel) {
            executeManaged(updateFavoritesFlow) {
                show.toggleFavourite(favoritesService.addFavorite(show.id))
            }
        }
    }

    fun updateFavorites(show: Any) {
        // Callers must pass one of the two item types, since anything else fails the cast.
        val favourite = if (show is ShowDetailsItemViewModel) show.favourite else (show as ShowItemViewModel).favourite
        if (favourite) removeFavorites(show) else addFavorites(show)
    }

    /**
     * The local favourite flag flips only after the delete call returns.
     */
    fun removeFavorites(show: Any) {
        if (show is ShowDetailsItemViewModel) {
            executeManaged(updateFavoritesFlow) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                show.toggleFavourite()
            }
        } else if (show is ShowItemViewModel) {
            executeManaged(updateFavoritesFlow) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                show.toggleFavourite()
            }
        }
    }

    /**
     * The rating request runs without updating any flow or the item itself.
     */
    fun addShowRating(show: ShowDetailsItemViewModel, rating: Int) {
        launch {
            showsService.addShowRating(show.id, rating)
        }
    }

    /**
     * With year 2023 and no month, only continue-watching entries whose yearFilter is 2023 are
     * kept; with a month, matching is by month name, inside the year match when both are set. Page
     * videos sharing an id with a kept entry are dropped, and the merged list is ordered newest
     * first.
     */
    private fun getSortedVideos(
        allVideos: List<VideoItemViewModel>, continueWatchingVideos: List<VideoItemViewModel>
    ): List<VideoItemViewModel> {
        val sortedVideos = mutableListOf<VideoItemViewModel>()

        val selectedYear = filtersDetails.value.selectedYear
        val selectedMonth = filtersDetails.value.selectedMonth

        var filteredContinueWatchingVideos = continueWatchingVideos

        if (selectedYear != null || selectedMonth != null) {
            val yearFilteredVideos = if (selectedYear != null) {
                continueWatchingVideos.filter { video ->
                    video.yearFilter == (filtersDetails.value.selectedYear?.year)
                }
            } else emptyList<VideoItemViewModel>()

            // When a month is selected, entries are matched by month name, within the year match
            // above when a year is also selected.
            filteredContinueWatchingVideos = if (selectedMonth != null) {
                (if (selectedYear != null) yearFilteredVideos else continueWatchingVideos).filter { video ->
                    video.monthFilter == (filtersDetails.value.selectedMonth?.name)
                }
            } else {
                yearFilteredVideos
            }
        }

        // keep only the videos that are not already among the continue watching ones
        val existingIds = filteredContinueWatchingVideos.map { it.id }.toSet()
        val updatedVideos = allVideos.filter { it.id !in existingIds }
        sortedVideos.addAll(filteredContinueWatchingVideos)
        sortedVideos.addAll(updatedVideos)

        // The sort is stable, so on equal publish dates continue-watching entries stay ahead of
        // page videos.
        return sortedVideos.sortedByDescending { it.publishDate }
    }

    /**
     * Looks up the trailer video, then its stream, and publishes an HLS stream to streamState; the
     * player is muted before the stream is set and playback starts.
     */
    private fun loadPreviewStream(trailerGuid: String) {
        execute(streamState) {
            val video = videosService.getVideo(trailerGuid)
            val streamItemViewModel = videosService.getVideoStream(video.id)
            val stream = VideoPlaybackStream(
                title = video.title,
                uri = streamItemViewModel.url,
                mimeType = "application/x-mpegURL",
                videoGuid = trailerGuid,
                videoId = video.id,
                free = true,
                sourceType = PlaybackAccessSourceType.VOD,
                videoAdDetails = streamItemViewModel.adDetails
            )
            previewPlayer.setMuted(true)
            previewPlayer.setStream(stream)
            previewPlayer.play()
            success(stream)
        }
    }
}
