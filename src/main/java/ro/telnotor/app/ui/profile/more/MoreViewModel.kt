/*
 * Exposes the user service's logged-in state and a logout action, and executeManaged reports the
 * logout's progress on logoutFlow.
 */
package ro.telnotor.app.ui.profile.more

import javax.inject.Inject
import ro.telnotor.app.services.AppNavController
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class MoreViewModel @Inject constructor(
    private val userService: UserService,
    val appNavController: AppNavController
) : BaseViewModel<Unit>() {

    /**
     * Read from userService once, when the view model is constructed.
     */
    val loggedIn = userService.loggedIn

    val logoutFlow = DataFlow.uninitialized<Unit>()

    fun logout() {
        executeManaged(logoutFlow) {
            userService.logout()
        }
    }

}
