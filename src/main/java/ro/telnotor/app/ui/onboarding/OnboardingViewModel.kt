/*
 * Loads the onboarding pages into a flow for the screen and passes the shown flag to the user
 * service.
 */
package ro.telnotor.app.ui.onboarding

import javax.inject.Inject
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.models.OnboardingPage
import ro.telnotor.common.services.OnboardingService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.utils.DataFlow

class OnboardingViewModel @Inject constructor(
    private val onboardingService: OnboardingService,
    private val userService: UserService,
) : BaseViewModel<Unit>() {
    val onboardingFlow: DataFlow<List<OnboardingPage>> = DataFlow.uninitialized()

    init {
        // Loading starts during construction, so pages are requested once per view model instance.
        onboardingFlow.executeManaged { _, _ ->
            onboardingService.getOnboardingPages()
        }
    }

    fun setOnboardingShown() {
        userService.setOnboardingShown()
    }
}
