/*
 * Holds the state for confirming an email hash and for resending the confirmation email, with the
 * resend timer managed by ResendCodeStateManager. confirmEmail publishes the service's String
 * result into confirmEmailFlow. resendConfirmationEmail can reuse that result as the address, so a
 * resend with a null email depends on an earlier successful confirmation.
 */
package ro.telnotor.app.ui.auth.emailvalidation

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.views.ResendCodeStateManager
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.getSuccess

class EmailValidationViewModel @Inject constructor(
    private val userService: UserService,
) : BaseViewModel<Unit>() {

    val resendCodeStateManager = ResendCodeStateManager(this)

    val resendConfirmationEmailFlow = DataFlow.uninitialized<Unit>()
    val confirmEmailFlow = DataFlow.uninitialized<String>()

    init {
        resendCodeStateManager.setupTimer(0)
    }

    fun resendConfirmationEmail(email: String?) {
        executeManaged(resendConfirmationEmailFlow) {
            // Falls back to the address returned by the email confirmation
            val emailAddress = email ?: confirmEmailFlow.value.getSuccess()

            userService.resendConfirmationEmail(emailAddress)

            // This line runs only after the service call returns, so a resend that throws leaves
            // the timer unchanged.
            resendCodeStateManager.setupTimer(300)
        }
    }

    fun confirmEmail(ehash: String) {
        executeManaged(confirmEmailFlow) {
            userService.confirmEmail(ehash)
        }
    }
}
