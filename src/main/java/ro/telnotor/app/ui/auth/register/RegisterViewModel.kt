/*
 * Runs user registration through the base class's managed runner, so registerFlow reports loading
 * and then success or failure, and a new call cancels a run still in progress.
 */
package ro.telnotor.app.ui.auth.register

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class RegisterViewModel @Inject constructor(
    private val userService: UserService
) : BaseViewModel<Unit>() {

    val registerFlow = DataFlow.uninitialized<Unit>()

    fun register(
        email: String,
        lastName: String,
        firstName: String,
        password: String,
        hasSubscribedNewsletter: Boolean
    ) {
        // The service receives the newsletter flag before the password, the reverse of this
        // method's parameter order.
        registerFlow.executeManaged { _, _ ->
            return@executeManaged userService.register(
                email,
                lastName,
                firstName,
                hasSubscribedNewsletter,
                password
            )
        }
    }

}
