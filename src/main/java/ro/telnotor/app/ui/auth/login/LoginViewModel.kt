package ro.telnotor.app.ui.auth.login

import javax.inject.Inject

import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.api.endpoints.Provider
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class LoginViewModel @Inject constructor(
    private val userService: UserService
) : BaseViewModel<Unit>() {

    val loginFlow = DataFlow.uninitialized<Unit>()

    /**
     * Logs in with the given email and password.
     *
     * @param email The email of the user
     * @param password The password of the user
     */
    fun login(email: String, password: String) {
        loginFlow.executeManaged { _, _ ->
            userService.login(email, password)
        }
    }

    /**
     * Registers the given facebook user and then logs in with it.
     *
     * @param facebookId The id of the facebook user
     * @param email The email of the facebook user
     * @param firstName The first name of the facebook user
     * @param lastName The last name of the facebook user
     */
    fun connectWithFacebook(
        facebookId: String,
        email: String,
        firstName: String,
        lastName: String
    ) {
        loginFlow.executeManaged { _, _ ->
            userService.register(
                email = email,
                lastName = lastName,
                firstName = firstName,
                facebookId = facebookId
            )
            userService.loginWithSocial(
                provider = Provider.FACEBOOK,
                token = facebookId,
                email = email
            )
        }
    }

}
