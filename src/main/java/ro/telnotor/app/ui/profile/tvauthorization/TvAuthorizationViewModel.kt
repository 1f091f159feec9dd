/*
 * Checks a TV authorization code by passing it to the profile service, run through executeManaged
 * with authorizationFlow.
 */
package ro.telnotor.app.ui.profile.tvauthorization

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.ProfileService
import ro.telnotor.common.utils.DataFlow

class TvAuthorizationViewModel @Inject constructor(
    private val profileService: ProfileService
) : BaseViewModel<Unit>() {
    val authorizationFlow = DataFlow.uninitialized<Unit>()

    fun verifyAuthorizationCode(code: String) {
        executeManaged(authorizationFlow) {
            profileService.verifyAuthorizationCode(code)
        }
    }
}
