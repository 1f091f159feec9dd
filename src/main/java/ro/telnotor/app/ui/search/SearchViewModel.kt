/*
 * Drives the search screen by building search-result rows from SearchService for shows, videos and
 * recommendations, each published through its own DataFlow via executeManaged from BaseViewModel.
 * Recommendations load once at construction. Each search call starts a delayed show lookup,
 * replacing any pending one, plus an immediate video lookup. Resetting clears the show and video
 * flows but leaves recommendations. Favourite toggling goes through FavoritesService and reports
 * on updateFavoritesFlow.
 */
package ro.telnotor.app.ui.search

import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.SearchService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.reset

/**
 * Shared with SearchItemViewModel.date; month names are spelled out in Romanian.
 */
val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.forLanguageTag("ro"))

class SearchViewModel @Inject constructor(
    private val searchService: SearchService,
    private val userService: UserService,
    private val favoritesService: FavoritesService
) : BaseViewModel<Unit>() {

    // Tracks only the show search, so a new query can cancel a show lookup that is still waiting
    // in its delay.
    private var searchJob: Job? = null

    var showsFlow: DataFlow<List<SearchItemViewModel>> = DataFlow.uninitialized()
    var videosFlow: DataFlow<List<SearchItemViewModel>> = DataFlow.uninitialized()
    var recommendationsFlow: DataFlow<List<SearchItemViewModel>> = DataFlow.uninitialized()

    val updateFavoritesFlow: DataFlow<Unit> = DataFlow.uninitialized()

    val loggedIn = userService.loggedIn

    init {
        getRecommendations()
    }

    fun search(query: String) {
        searchJob?.cancel()

        searchJob = executeManaged(showsFlow) {
            // Wait before searching shows; a newer search cancels this job
            delay(3000)
            searchService.getShows(query).map {
                SearchItemViewModel(
                    id = it.id,
                    name = it.name.orEmpty(),
                    image = it.image.orEmpty(),
                    slug = it.slug,
                    logo = it.logo
                )
            }
        }
        // Not stored in searchJob, so a later search does not cancel it; it starts without any
        // delay.
        executeManaged(videosFlow) {
            searchService.getVideos(query).map {
                SearchItemViewModel(
                    id = it.id,
                    name = it.title,
                    image = it.thumbnail,
                    lastVideoDate = it.publishDate,
                    slug = it.guid
                )
            }
        }
    }

    private fun getRecommendations() {
        executeManaged(recommendationsFlow) {
            delay(300)
            searchService.getRecommendations().map {
                SearchItemViewModel(
                    id = it.id,
                    name = it.name,
                    image = it.image.orEmpty(),
                    lastVideoDate = null,
                    slug = it.slug,
                    logo = it.logo
                )
            }
        }
    }

    fun onResetSearchClicked() {
        showsFlow.reset()
        videosFlow.reset()
    }

    // Chooses delete or add from the show's current favourite flag. The row's state is flipped
    // only after the service call returns, and on the add path it receives the new favorite id.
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
