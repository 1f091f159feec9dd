/*
 * Fetches onboarding pages by delegating each call to the injected OnboardingApi, keeping no state
 * of its own.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.OnboardingApi
import ro.telnotor.common.models.OnboardingPage

@Singleton
class OnboardingService @Inject constructor(private val onboardingApi: OnboardingApi) {
    /**
     * Nothing is cached or caught here, so every call reaches the API and its errors propagate.
     */
    suspend fun getOnboardingPages(): List<OnboardingPage> = onboardingApi.getOnboardingPages()
}
