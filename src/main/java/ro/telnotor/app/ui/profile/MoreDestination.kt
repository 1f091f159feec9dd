/*
 * Defines a navigation destination for the fixed route profile/more, with no arguments and no deep
 * links, so every instance resolves to that same route.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class MoreDestination : NavDestination {
  /**
   * Returns the companion route unchanged, because the class has no state to encode into it.
   */
  override fun action(): String {
    return route
  }

  companion object : NavDestinationConfig<MoreDestination> {
    override val route: String = "profile/more"

    override val args: List<NamedNavArgument> = emptyList()

    override val deepLinks: List<NavDeepLink> = emptyList()
  }
}
