/*
 * Supplies the contact screen with the current user and sends contact messages. The user flow
 * mirrors UserService's user state for as long as the view model lives. Each send runs through
 * executeManaged, which feeds the send flow that the screen watches for loading, success and
 * failure.
 */
package ro.telnotor.app.ui.contactus

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.app.ui.profile.UserItemViewModel
import ro.telnotor.common.services.ContactUsService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.success

class ContactUsViewModel
@Inject
constructor(private val userService: UserService, private val contactUsService: ContactUsService) : BaseViewModel<Unit>() {

    var userFlow: DataFlow<UserItemViewModel?> = DataFlow.uninitialized()

    var sendMessageFlow: DataFlow<Unit> = DataFlow.uninitialized()

    // Each emission of userState is mapped to a UserItemViewModel only for UserInfo. Any other
    // state is published as success(null), not as a failure, so a signed-out user gets the
    // editable email form. Collection is launched in the view model itself, which serves as the
    // coroutine scope.
    init {
        userService.userState.onEach { item ->
            val userVm = when (item) {
                is UserState.UserInfo -> UserItemViewModel(item.user)
                else -> null
            }
            userFlow.success(userVm)
        }.launchIn(this)
    }

    // Uses a fixed subject, and maps the tablet flag to the device type: true gives "tablet" and
    // false gives "smartphone".
    fun sendMessage(isTablet: Boolean, email: String, description: String) {
        executeManaged(sendMessageFlow) {
            contactUsService.sendMessage(
                subject = "Mesaj primit din aplicatie",
                email = email,
                description = description,
                deviceType = if (isTablet) "tablet" else "smartphone"
            )
        }
    }
}
