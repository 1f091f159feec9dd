/*
 * Loads one show for a preview screen and lets the user add it to favorites or remove it.
 * getShowBySlug builds a ShowItemViewModel for showPreview through executeManaged. updateFavorites
 * sends the add or delete request and flips the show's local flag only when the request succeeds.
 * An init collector keeps loggedIn and hasActiveSubscription in step with userService.userState.
 */
package ro.telnotor.app.ui.preview

import android.content.Context
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.ShowsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow

class ShowPreviewViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val showsService: ShowsService,
    private val userService: UserService,
    private val favoritesService: FavoritesService,
) : BaseViewModel<Unit>() {

    val showPreview = DataFlow.uninitialized<ShowItemViewModel>()

    /**
     * Holds the latest favorite toggle. updateFavorites cancels it before starting another, so
     * quick repeated taps leave only the newest request running.
     */
    var addToFavoriteJob: Job? = null

    /**
     * A plain field, not Compose state. It starts from userService.loggedIn and the collector
     * below overwrites it, so its changes trigger no recomposition.
     */
    var loggedIn: Boolean = userService.loggedIn

    var hasActiveSubscription by mutableStateOf(false)
        private set

    init {
        userService.userState.onEach {
            when (it) {
                is UserState.UserInfo -> {
                    loggedIn = true
                    hasActiveSubscription = it.user.activeOrder != null
                }
                else -> {
                    loggedIn = false
                    hasActiveSubscription = false
                }
            }
        }.launchIn(this)
    }

    fun getShowBySlug(slug: String) =
        executeManaged(showPreview) {
            val show = showsService.getShowBySlug(slug)
            ShowItemViewModel(context, show)
        }

    fun updateFavorites(show: ShowItemViewModel){
        addToFavoriteJob?.cancel()

        addToFavoriteJob = launch {
            // A show marked favourite is deleted by its favoriteId. Otherwise it is added, and
            // toggleFavourite stores the id that is returned.
            if (show.favourite) {
                try {
                    favoritesService.deleteFavorites(show.favoriteId.toString())
                } catch (e: Throwable) {
                    Log.e(
                        "Removing from favorites",
                        e.toString()
                    )
                    // Returning here skips toggleFavourite, so a failed delete leaves the show's
                    // local favourite flag unchanged.
                    return@launch
                }
                show.toggleFavourite()
            } else {
                try {
                    val favoriteId = favoritesService.addFavorite(show.id)
                    // This runs only after addFavorite returns, so a failed add leaves the show
                    // unfavourited locally.
                    show.toggleFavourite(favoriteId)
                } catch (e: Throwable) {
                    Log.e(
                        "Adding to favorites",
                        e.toString()
                    )
                }
            }
        }
    }
}
