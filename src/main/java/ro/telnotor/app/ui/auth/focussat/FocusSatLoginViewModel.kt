/*
 * Runs the FocusSat login through executeManaged, which ties the work to loginFlow, the state the
 * login screen observes.
 */
package ro.telnotor.app.ui.auth.focussat

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class FocusSatLoginViewModel @Inject constructor(
    private val userService: UserService
) : BaseViewModel<Unit>() {

    val loginFlow = DataFlow.uninitialized<Unit>()

    fun login(focusSatId: String) {
        executeManaged(loginFlow) {
            // Drop any existing session before logging in with FocusSat
            userService.logout()
            // Called only after logout within the same managed block.
            userService.loginFocusSat(focusSatId)
        }
    }
}
