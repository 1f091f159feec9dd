/*
 * A serializable navigation destination for TV authorization. Its action always returns the fixed
 * route "tvAuthorization", and its companion supplies that route with no arguments and no deep
 * links.
 */
package ro.telnotor.app.ui.profile

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig
import kotlinx.serialization.Serializable

@Serializable
class TvAuthorizationDestination : NavDestination {
  override fun action() = Companion.route

  companion object : NavDestinationConfig<TvAuthorizationDestination> {
    override val route = "tvAuthorization"
    override val args = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
  }
}
