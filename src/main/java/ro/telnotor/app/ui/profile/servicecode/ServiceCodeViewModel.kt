/*
 * Watches the user state and, whenever it reports a logged-in user, fetches that user's service
 * code and publishes it through codeFlow.
 */
package ro.telnotor.app.ui.profile.servicecode

import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.ProfileService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.success

class ServiceCodeViewModel @Inject constructor(
    private val userService: UserService,
    private val profileService: ProfileService
) : BaseViewModel<Unit>() {

    val codeFlow = DataFlow.uninitialized<String>()

    fun getServiceCode(isTablet: Boolean) {
        // Collection runs in the view model's own scope. States other than UserInfo are skipped,
        // so codeFlow keeps its last value. The device kind is sent as tablet or smartphone,
        // followed by a fixed string.
        userService.userState.onEach { state ->
            if (state is UserState.UserInfo) {
                codeFlow.success(
                    profileService.getServiceCode(
                        state.user.id,
                        if (isTablet) "tablet" else "smartphone",
                        "4.1.66"
                    )
                )
            }
        }.launchIn(this)
    }
}
