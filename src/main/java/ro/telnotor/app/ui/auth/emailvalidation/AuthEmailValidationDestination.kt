/*
 * Defines the navigation destination for the auth email validation screen: the companion gives the
 * route pattern with one required string argument, and action() puts the instance's email into
 * that pattern.
 */
package ro.telnotor.app.ui.auth.emailvalidation

import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class AuthEmailValidationDestination(val email: String) : NavDestination {
    override fun action(): String {
        return route.replace("{email}", email)
    }

    companion object: NavDestinationConfig<AuthEmailValidationDestination> {
        override val route = "auth/emailValidation/{email}"
        override val args = listOf(
            navArgument("email") { type = NavType.StringType; nullable = false }
        )
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
