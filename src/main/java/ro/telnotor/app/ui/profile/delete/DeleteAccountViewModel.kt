/*
 * Submits an account deletion request as a contact-us message, with executeManaged reporting the
 * call's progress on deleteAccountFlow.
 */
package ro.telnotor.app.ui.profile.delete

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.ContactUsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class DeleteAccountViewModel @Inject constructor(
  private val contactUsService: ContactUsService,
  private val userService: UserService
) : BaseViewModel<Unit>() {

  val deleteAccountFlow = DataFlow.uninitialized<Unit>()

  fun deleteAccount(isTablet: Boolean, description: String) {
    executeManaged(deleteAccountFlow) {
      // The user is awaited first so the message can carry their email; if this throws,
      // sendMessage is never reached.
      val email = userService.awaitUser().email
        contactUsService.sendMessage(
        "Request delete",
        email,
        description,
        if (isTablet) "tablet" else "smartphone",
        true
      )
    }
  }
}
