/*
 * Builds the onboarding navigation graph on one nav controller: it starts on the onboarding
 * screen, which can open the auth flow or a contact-us screen.
 */
package ro.telnotor.app.ui.onboarding

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination
import ro.telnotor.app.ui.auth.authGraph
import ro.telnotor.app.ui.contactus.ContactUsScreen
import ro.telnotor.app.ui.rememberNavControllerState
import ro.telnotor.app.utils.composable

@Composable
fun OnboardingNavHost(
    state: NavControllerState = rememberNavControllerState(),
) {
    NavHost(
        navController = state.navController,
        startDestination = OnboardingDestination.route,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Both callbacks go through the shared state, so every route must be registered in this
        // host to be reachable.
        composable(OnboardingDestination) { _, _ ->
            OnboardingScreen(
                navigateToAuth = {
                    state.navigate(AuthDestination().action())
                },
                navToContactUs = {
                    state.navigate(OnboardingContactUsDestination().action())
                },
            )
        }
        // Back from contact-us returns to the previous entry on the shared controller.
        composable(OnboardingContactUsDestination) { _, _ ->
            ContactUsScreen(
                onBackClick = {
                    state.onBackClick()
                }
            )
        }
        // Adds the auth routes to this same host so that navigateToAuth has a target.
        authGraph(state)
    }
}
