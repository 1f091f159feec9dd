/*
 * Declares a serializable navigation destination whose action resolves to a fixed route held in
 * its companion, which also supplies empty argument and deep-link lists for registering the
 * destination.
 */
package ro.telnotor.app.ui.onboarding

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink

import kotlinx.serialization.Serializable

import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * Navigation destination declaration for onboarding contact flow.
 */
@Serializable
class OnboardingContactUsDestination : NavDestination {
    /**
     * Every instance yields the same route string, since the class holds no per-instance state.
     */
    override fun action(): String = route

    /** Gets destination route configuration. */
    companion object : NavDestinationConfig<OnboardingContactUsDestination> {
        override val route: String = "onboarding/contactUs"
        override val args: List<NamedNavArgument> = emptyList()
        override val deepLinks: List<NavDeepLink> = emptyList()
    }
}
