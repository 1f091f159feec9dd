/*
 * Keeps the user's favorite shows in a shared flow loaded from the favorites API. The flow is
 * refetched after each add or delete and each time the login state turns true, and cleared on
 * logout. Changes go to the API first, so the reload that follows includes them.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import ro.telnotor.common.api.endpoints.FavoritesApi
import ro.telnotor.common.models.FavoriteShow
import ro.telnotor.common.utils.reactive

@Singleton
class FavoritesService @Inject constructor(private val favoritesApi: FavoritesApi, private val userService: UserService) {
    private val favoritesFlow = GlobalScope.reactive { favoritesApi.getFavorites() }

    /**
     * The reload runs only after the API call returns, so a failed add throws before any refresh.
     */
    suspend fun addFavorite(showId: Long): Long {
        val result = favoritesApi.addFavorite(showId)
        reloadFavoritesFlow()
        return result
    }

    suspend fun deleteFavorites(shows: String) {
        favoritesApi.deleteFavorites(shows)
        reloadFavoritesFlow()
    }

    fun getFavoritesFlow(): Flow<List<FavoriteShow>> = favoritesFlow

    fun reloadFavoritesFlow() {
        favoritesFlow.reload()
    }

    init {
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            userService.loginState().collect { isLoggedIn ->
                if (isLoggedIn) {
                    favoritesFlow.reload()
                } else {
                    // On logout the list is set directly to an empty list, so no API call is made.
                    favoritesFlow.update(listOf())
                }
            }
        }
    }
}
