/*
 * Feeds the profile screen: userFlow mirrors UserService's user state as a UserItemViewModel, or
 * null when there is no logged-in user. reloadUser and manageDevices pass user actions on to
 * UserService. manageDevices fetches the devices URL and emits an OpenBrowser event for the UI to
 * act on.
 */
package ro.telnotor.app.ui.profile

import javax.inject.Inject
import kotlinx.coroutines.launch
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.success

class ProfileViewModel @Inject constructor(
  private val userService: UserService,
) : BaseViewModel<ProfileEvent>() {

  val userFlow = DataFlow.uninitialized<UserItemViewModel?>().apply {
    execute { _, _ ->
      // Mirrors the user state; anything other than a logged-in user maps to null
      userService.userState.collect {
        success((it as? UserState.UserInfo)?.let { info -> UserItemViewModel(info.user) })
      }
    }
  }

  val manageDevicesFlow = DataFlow.uninitialized<Unit>()

  // region user actions

  fun reloadUser() {
    launch {
      // Reload only when userFlow already holds a user; when getSuccess gives null, the coroutine
      // returns without calling the service.
      if (userFlow.value.getSuccess() == null) return@launch

      userService.reloadUser()
    }
  }

  fun manageDevices() {
    manageDevicesFlow.executeManaged { _, _ ->
      val url = userService.getDevicesExternalUrl()
      emitEvent(ProfileEvent.OpenBrowser(url))
    }
  }

  // endregion
}
