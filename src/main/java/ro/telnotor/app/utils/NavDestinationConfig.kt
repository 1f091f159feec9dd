/*
 * Holds a destination's route, named arguments and deep links for registering it.
 */
package ro.telnotor.app.utils

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink

interface NavDestinationConfig<T : NavDestination> {

	val route: String

	val args: List<NamedNavArgument>

	val deepLinks: List<NavDeepLink>
}
