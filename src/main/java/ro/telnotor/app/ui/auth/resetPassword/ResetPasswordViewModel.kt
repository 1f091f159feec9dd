/*
 * Starts a password reset for an email and publishes its progress and outcome through
 * resetPasswordFlow, using the base class's managed runner.
 */
package ro.telnotor.app.ui.auth.resetPassword

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class ResetPasswordViewModel @Inject constructor(
    private val userService: UserService
) : BaseViewModel<Unit>() {

    val resetPasswordFlow = DataFlow.uninitialized<Unit>()

    fun resetPassword(email: String) {
        resetPasswordFlow.executeManaged { _, _ ->
            userService.resetPassword(email)
        }
    }

}
