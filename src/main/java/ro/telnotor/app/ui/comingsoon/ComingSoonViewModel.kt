/*
 * Builds the widget view models for the coming-soon screen and publishes them on
 * upcomingWidgetsFlow. On creation it starts collecting the service's widget stream. Each emission
 * reads the shows with notifications and a snapshot of the favorites, then maps ShowsListing and
 * ShowsSlider widgets to view models and drops every other widget. Errors from the coming-soon
 * interceptor mark the widgets flow as failed, and reloadWidgets sets it to loading and asks the
 * interceptor to retry. Notification and favorite toggles run through the base class's execute
 * helpers and report on their own flows.
 */
package ro.telnotor.app.ui.comingsoon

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
import ro.telnotor.common.models.Widget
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
    val favoritesService: FavoritesService,
    ) : BaseViewModel<Unit>() {

    /**
     * Set to success on each widget emission, to failure on interceptor errors and to loading on
     * reload.
     */
    val upcomingWidgetsFlow = DataFlow.uninitialized<List<WidgetViewModel>>()

    // notificationsFlow is used for enable/disable notification operations
    private val notificationsFlow = DataFlow.uninitialized<Unit>()

    val updateFavoritesFlow = DataFlow.uninitialized<Unit>()

    /**
     * Starts from the service's value, then the userState collector in init keeps it true only
     * while the state is UserState.UserInfo.
     */
    var loggedIn = userService.loggedIn

    /**
     * Key is the show id and value is the favorite id. It is replaced on each widget emission, and
     * the old map is kept if the favorites flow ends without emitting.
     */
    private var favoriteShowsIds: Map<Long, Long> = mutableMapOf()

    init {

        // Each error reported by the interceptor fails the widgets flow with that throwable.
        comingSoonErrorInterceptor.errors()
            .onEach { upcomingWidgetsFlow.failure(it.throwable) }
            .launchIn(this)

        userService.userState
            .onEach { loggedIn = it is UserState.UserInfo }
            .launchIn(this)

        getComingSoonWidgets()
    }

    private fun getComingSoonWidgets() {
        // Read again on each emission, so the notification flags follow the service's current
        // data.
        comingSoonService.getComingSoonWidgets()
            .onEach { widgetsList: List<Widget> ->
                val upcomingShowsWithNotification = comingSoonService.getShowIdsWithNotifications()
                // favoriteShowsIds key is the show id, value is the favorite id
                favoritesService.getFavoritesFlow().firstOrNull()?.let { favorites ->
                    favoriteShowsIds = favorites.associateTo(HashMap()) { favorite ->
                        favorite.show.id to favorite.id
                    }
                }
                // For example, a ShowsListing with shows 5 and 7, where 5 has notifications and
                // favorite id 12, yields the items (5, true, 12) and (7, false, null).
                upcomingWidgetsFlow.success(widgetsList.mapNotNull {
                    if (it is ShowsWidget) {
                        when (it.type) {
                            WidgetType.ShowsListing -> UpcomingShowsListingViewModel(
                                it.id,
                                it.name,
                                it.shows.map { show ->
                                    UpcomingShowItemViewModel(
                                        context,
                                        show,
                                        upcomingShowsWithNotification.contains(show.id),
                                        favoriteShowsIds[show.id]
                                    )
                                }
                            )
                            // Slider items carry no notification or favorite state.
                            WidgetType.ShowsSlider -> ShowsWidgetViewModel(
                                it.id,
                                it.name,
                                WidgetType.ShowsSlider,
                                it.shows.map { show ->
                                    ShowItemViewModel(context, show)
                                }
                            )
                            else -> null
                        }
                    } else null
                })
            }
            .launchIn(this)
    }

    fun toggleNotificationForShow(showId: Long) {
        // The result goes to the private notificationsFlow, so a toggle never changes the widgets
        // flow's state.
        execute(notificationsFlow) { comingSoonService.toggleNotificationForShow(showId) }
    }

    fun reloadWidgets() {
        upcomingWidgetsFlow.loading()
        // No fetch happens here directly. The widgets flow stays loading until the retried call
        // brings a new success or failure.
        comingSoonErrorInterceptor.retryAll()
    }

    fun updateFavorites(show: UpcomingShowItemViewModel) {
        // A non-null favoriteId means the show is already a favorite. That branch deletes it and
        // clears the id, while the other branch adds it and stores the returned id. Each item is
        // updated only after its service call returns.
        if(show.favoriteId != null) {
            executeManaged(updateFavoritesFlow) {
                favoritesService.deleteFavorites(show.favoriteId.toString())
                show.updateFavorite(null)
            }
        } else {
            executeManaged(updateFavoritesFlow) {
                show.updateFavorite(favoritesService.addFavorite(
                    show.id
                ))
            }
        }
    }

}
