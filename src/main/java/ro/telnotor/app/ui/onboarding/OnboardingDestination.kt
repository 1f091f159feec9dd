/*
 * Defines the onboarding navigation destination: instances carry no state, and action returns the
 * companion's constant route, which the companion exposes with no arguments or deep links.
 */
package ro.telnotor.app.ui.onboarding

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink

import kotlinx.serialization.Serializable

import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * Navigation destination declaration for onboarding flow.
 */
@Serializable
class OnboardingDestination : NavDestination {
    override fun action(): String = route

    /** Gets destination route configuration. */
    companion object : NavDestinationConfig<OnboardingDestination> {
        /**
         * The route has no path parameters, which matches the empty args list below.
         */
        override val route: String = "onboarding"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()
    }
}
