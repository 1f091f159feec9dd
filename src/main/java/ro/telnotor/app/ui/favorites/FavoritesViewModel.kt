/*
 * Holds the favorites screen state: a login flag kept in step with the user state stream, the
 * favorites list mapped into item view models, and the result of deleting selected items. Both
 * streams start in init and are tied to this view model's scope. deleteShows reads the list
 * already in favoritesFlow, so the ids it sends come from the latest loaded list.
 */
package ro.telnotor.app.ui.favorites

import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.success

class FavoritesViewModel @Inject constructor(
    private val userService: UserService,
    private val favoritesService: FavoritesService
) : BaseViewModel<Unit>() {

    var loggedIn: Boolean = userService.loggedIn

    val favoritesFlow = DataFlow.uninitialized<List<FavoriteItemViewModel>>()
    val deleteFlow = DataFlow.uninitialized<Unit>()

    init {
        userService.userState.onEach {
            // Only the UserInfo state counts as logged in; any other state sets the flag to false.
            loggedIn = it is UserState.UserInfo
        }.launchIn(this)

        execute(favoritesFlow) {
            favoritesService.getFavoritesFlow().collect {
                // A missing list is shown as no favorites
                success(it?.map { item -> FavoriteItemViewModel(item) } ?: emptyList())
            }
        }
    }

    fun deleteShows() {
        // For example, selected items with ids 3 and 7 become "3,7" and are deleted in one service
        // call.
        val shows = favoritesFlow.value.success.filter { it.selected }.map { it.favoriteId }
        executeManaged(deleteFlow) {
            favoritesService.deleteFavorites(shows.joinToString(separator = ","))
        }
    }
}
