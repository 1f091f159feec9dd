/*
 * Keeps the login result in loginFlow, which the screen observes. It starts a social login for the
 * ORANGE provider with the id found by the WebView client.
 */
package ro.telnotor.app.ui.auth.login.orange

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.api.endpoints.Provider
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class OrangeLoginViewModel @Inject constructor(
    private val userService: UserService
) : BaseViewModel<Unit>() {

    val loginFlow: DataFlow<Unit> = DataFlow.uninitialized()

    fun loginWithOrange(userId: String) {
        executeManaged(loginFlow) { userService.loginWithSocial(Provider.ORANGE, userId) }
    }
}
