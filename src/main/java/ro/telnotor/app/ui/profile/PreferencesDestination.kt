/*
 * Defines a navigation destination for the fixed preferences route, with no arguments or deep
 * links; the companion's create builds an instance whose action yields that route.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class PreferencesDestination : NavDestination {
  /**
   * Returns the route unchanged, since this destination has no arguments to append to it.
   */
  override fun action(): String {
    return route
  }

  companion object : NavDestinationConfig<PreferencesDestination> {
    override val route: String = "preferences"

    override val args: List<NamedNavArgument> = emptyList()

    override val deepLinks: List<NavDeepLink> = emptyList()

    fun create() = PreferencesDestination()
  }
}
