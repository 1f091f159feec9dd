/*
 * Fetches the onboarding pages from the onboarding/get-items endpoint and turns each screen object
 * into a model through the toOnboardingPage extension.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.OnboardingPage

@Singleton
class OnboardingApi @Inject constructor(
    private val apiClient: TelnoTorApiClient
) {
    /**
     * Always yields exactly two pages, first_screen and then second_screen, both read from the
     * data object.
     */
    suspend fun getOnboardingPages(): List<OnboardingPage> = apiClient.get("onboarding/get-items") { json ->
        listOf(json.get("data").get("first_screen").toOnboardingPage(),
               json.get("data").get("second_screen").toOnboardingPage())
    }
}
