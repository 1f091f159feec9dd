/*
 * Builds the coming-soon screen's widget list by combining the service's widget stream, the set of
 * show ids with notifications and the user's favorites into widget view models, which are
 * published on upcomingWidgetsFlow. The init block first subscribes to interceptor errors and user
 * state, then starts loading. loggedIn and favoriteShowsIds are shared state that each widget
 * emission reads. Favorite and notification toggles run through their own flows.
 */
package ro.telnotor.app.ui.news

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.UpcomingShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.UpcomingShowsListingViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.services.ComingSoonService
import ro.telnotor.common.services.FavoritesService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.services.comingSoonErrorInterceptor
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.failure
import ro.telnotor.common.utils.loading
import ro.telnotor.common.utils.success

class ComingSoonViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val comingSoonService: ComingSoonService,
    private val userService: UserService,
    private val favoritesService: FavoritesService
) : BaseViewModel<Unit>() {

    /**
     * Receives loading from reloadWidgets, a success list per widget emission, and failures
     * forwarded from the coming-soon error interceptor.
     */
    val upcomingWidgetsFlow: DataFlow<List<WidgetViewModel>> = DataFlow.uninitialized()

    private val notificationsFlow = DataFlow.uninitialized<Unit?>()

    val updateFavoritesFlow: DataFlow<Unit?> = DataFlow.uninitialized()
    /**
     * Starts from userService.loggedIn and is then kept current by the userState observer in init.
     * Each widget emission reads it to decide whether favorites are fetched.
     */
    var loggedIn = userService.loggedIn
    /**
     * Maps a show id to its favorite record id. It is cleared when logged out and replaced when
     * logged in. If the favorites flow ends without emitting, the previous map is kept.
     */
    private var favoriteShowsIds = mutableMapOf<Long, Long>()

    init {
        // Interceptor errors are reported on the widget flow itself, so the screen shows them even
        // though they do not come from this execute block.
        comingSoonErrorInterceptor.errors().onEach { error ->
            upcomingWidgetsFlow.failure(error.throwable)
        }.launchIn(this)

        userService.userState.onEach {
            // Only a UserInfo state counts as logged in; every other state sets this to false.
            loggedIn = (it is UserState.UserInfo)
        }.launchIn(this)

        getComingSoonWidgets()

    }

    private fun getComingSoonWidgets() {
        execute(upcomingWidgetsFlow) {
            // Every emission rebuilds the whole list, and the notification ids and favorites are
            // fetched again each time.
            comingSoonService.getComingSoonWidgets().collect { widgetsList ->
                val showIdsWithNotifications = comingSoonService.getShowIdsWithNotifications()

                if (!loggedIn) {
                    favoriteShowsIds.clear()
                } else {
                    // Only the first favorites emission is used, so later favorite changes do not
                    // reach this map until the next widget emission.
                    favoritesService.getFavoritesFlow().firstOrNull()?.let { favoriteShows ->
                        favoriteShowsIds =
                            favoriteShows.associate { fav -> fav.show.id to fav.id }
                                .toMutableMap()
                    }
                }

                //upcoming widgets
                val upcomingWidgets = ArrayList<WidgetViewModel>()
                // Items that are not a ShowsWidget, and types other than listing or slider, are
                // dropped. The remaining widgets keep the service's order.
                widgetsList.forEach { widget ->
                    if (widget !is ShowsWidget) return@forEach
                    when (widget.type) {
                        // For example, if favoriteShowsIds is {42 to 7}, show 42 gets
                        // favouriteShowId 7 and any other show gets null.
                        WidgetType.ShowsListing -> UpcomingShowsListingViewModel(
                            id = widget.id,
                            name = widget.name,
                            shows = widget.shows.map { item ->
                                UpcomingShowItemViewModel(
                                    context,
                                    item,
                                    showIdsWithNotifications.contains(item.id),
                                    favouriteShowId = favoriteShowsIds[item.id]
                                )
                            }
                        ).apply {
                            upcomingWidgets.add(this)
                        }
                        WidgetType.ShowsSlider -> ShowsWidgetViewModel(
                            id = widget.id,
                            name = widget.name,
                            type = WidgetType.ShowsSlider,
                            shows = widget.shows.map { ShowItemViewModel(context, it) }
                        ).apply {
                            upcomingWidgets.add(this)
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
                success(upcomingWidgets)
            }
        }
    }

    fun toggleNotificationForShow(showId: Long) {
        execute(notificationsFlow) {
            comingSoonService.toggleNotificationForShow(showId = showId)
        }
    }

    fun reloadWidgets() {
        // The loading state is set before the retry, so the UI shows progress until the next
        // success or failure arrives.
        upcomingWidgetsFlow.loading()
        comingSoonErrorInterceptor.retryAll()
    }

    fun updateFavorites(show: UpcomingShowItemViewModel) {
        executeManaged(updateFavoritesFlow) {
            // A non-null favoriteId means the show is already a favorite, so the favorite is
            // deleted and cleared. Otherwise it is added, and the value addFavorite returns is
            // stored.
            val favorite = if (show.favoriteId != null) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                null
            } else {
                favoritesService.addFavorite(show.id)
            }
            show.updateFavorite(favorite)
        }
    }

    fun reloadShows() {
        // Favorites and widgets are both reloaded before a new collection starts, so the rebuilt
        // list sees fresh data from both sources.
        favoritesService.reloadFavoritesFlow()
        comingSoonService.reloadComingSoonWidgets()
        getComingSoonWidgets()
    }
}
