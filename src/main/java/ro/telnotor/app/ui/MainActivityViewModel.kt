/*
 * Holds the user's login state for MainActivity. userFlow gates intent handling. When logged in,
 * the init block awaits the user and sets each linked-account flag from whether its id is nonzero.
 * When logged out, it marks the flow successful at once.
 */
package ro.telnotor.app.ui

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.NotificationsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.success

@HiltViewModel
class  MainActivityViewModel @Inject constructor(
    private val userService: UserService,
    private val notificationsService: NotificationsService
) : BaseViewModel<Unit>() {
    val userFlow = DataFlow.uninitialized<Unit>()
    /**
     * Read once at construction; a later login is not reflected here.
     */
    val loggedIn = userService.loggedIn
    var focusSatLoggedIn = false
    var orangeLoggedIn = false
    var facebookLoggedIn = false

    init {
        if (loggedIn) {
            userFlow.executeManaged { _, _ ->
                focusSatLoggedIn = userService.awaitUser().focusSatId != 0L
                orangeLoggedIn = userService.awaitUser().orangeId != 0L
                facebookLoggedIn = userService.awaitUser().facebookId != 0L
            }
        } else {
            // Marking success immediately lets a logged-out user's intent be handled without
            // loading a user.
            userFlow.executeManaged { flow, _ -> flow.success() }
        }
    }

    fun markNotification(notificationId: Long) {
        // The work is launched and the caller does not wait for the marking to finish.
        launch {
            notificationsService.markNotification(notificationId)
        }
    }
}
