/*
 * Sends a new password to the user service together with the reset link's uhash, t and v values.
 * The call runs through executeManaged, which is given updatePasswordFlow, and that flow starts
 * uninitialized.
 */
package ro.telnotor.app.ui.updatepassword

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class UpdatePasswordViewModel @Inject constructor(
    private val userService: UserService
) : BaseViewModel<Unit>() {

    val updatePasswordFlow = DataFlow.uninitialized<Unit>()

    fun updatePassword(newPassword: String, uhash: String?, t: String?, v: String?) {
        executeManaged(updatePasswordFlow)  {
            userService.updatePassword(newPassword, uhash, t, v)
        }
    }

}
