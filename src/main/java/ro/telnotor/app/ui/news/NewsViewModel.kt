/*
 * Backs the news screen: it follows the login state, loads new shows tagged with the user's
 * favorite ids, and toggles favorites. Shows move from NewsService through loadShows into
 * newShowsFlow, which errors from newsErrorInterceptor also set to failure. The favoriteShowsIds
 * map is written by the favorites collection and read whenever a show list is mapped.
 */
package ro.telnotor.app.ui.news

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.NewsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.services.newsErrorInterceptor
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.success

class NewsViewModel @Inject constructor(
    private val newsService: NewsService,
    internal val favoritesService: FavoritesService,
    private val userService: UserService
) : BaseViewModel<Unit>() {

    private val newShowsFlow = DataFlow.uninitialized<List<NewShowItemViewModel>>()
    fun getNewShowsFlow(): DataFlow<List<NewShowItemViewModel>> = newShowsFlow

    /**
     * Compose state, so the screen recomposes when selectTab changes it.
     */
    var selectedTab by mutableStateOf(NewsTab.NEWS)

    private val updateFavoritesFlow = DataFlow.uninitialized<Unit>()
    fun getUpdateFavoritesFlow(): DataFlow<Unit> = updateFavoritesFlow

    private val userFlow = DataFlow.uninitialized<UserState>()

    // show id -> favorite id
    internal var favoriteShowsIds: MutableMap<Long, Long> = mutableMapOf()
    var loggedIn = userService.loggedIn

    init {
        newsErrorInterceptor.errors().onEach { error ->
            newShowsFlow.failure(error.throwable)
        }.launchIn(this)

        execute(userFlow) {
            userService.userState.collect {
                loggedIn = it is UserState.UserInfo
            }
            // Runs only after the collect call returns, so it reads the last login flag set above.
            loadShows()
        }
    }

    fun loadShows() {
        if (loggedIn) {
            launch {
                try {
                    favoritesService.getFavoritesFlow().collect {
                        // Null emissions are skipped, so the previous map stays in place.
                        it ?: return@collect
                        // Rebuilt on each emission; a favorite with id 7 for show 42 gives 42 ->
                        // 7.
                        favoriteShowsIds = it.associateTo(HashMap()) { show -> show.show.id to show.id }
                    }
                } catch (ex: Throwable) {
                    // If loading favorites fails, shows are listed with no favorite id.
                    favoriteShowsIds.clear()
                }
            }
        } else {
            favoriteShowsIds.clear()
        }
        execute(newShowsFlow) {
            newsService.getNewShowsFlow().collect {
                // Each show takes whatever favorite id the map holds when this list is emitted, or
                // null.
                success(it.map { show -> NewShowItemViewModel(show, favoriteShowsIds[show.id]) })
            }
        }
    }

    fun reloadShows() {
        favoritesService.reloadFavoritesFlow()
        newsService.reloadNewShowsFlow()
        loadShows()
    }

    fun reloadWidgets() {
        // Set to loading before the retry, so the screen shows progress until results or new
        // errors arrive.
        newShowsFlow.loading()
        newsErrorInterceptor.retryAll()
    }

    fun selectTab(tab: NewsTab) {
        selectedTab = tab
    }

    fun updateFavorites(show: NewShowItemViewModel) {
        executeManaged(updateFavoritesFlow) {
            // A show with favorite id 7 deletes favorite "7" and is updated with null; otherwise
            // it is updated with addFavorite's result.
            val result = if (show.favoriteId != null) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                null
            } else {
                favoritesService.addFavorite(show.id)
            }
            show.updateFavorite(result)
        }
    }
}
