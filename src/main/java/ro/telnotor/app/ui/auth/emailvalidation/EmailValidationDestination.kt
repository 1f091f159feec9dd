/*
 * Defines a navigation destination whose ehash is an optional query parameter: the companion
 * declares the argument nullable, and action() fills it in only when the instance has one.
 */
package ro.telnotor.app.ui.auth.emailvalidation

import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class EmailValidationDestination(val ehash: String? = null): NavDestination {
    override fun action(): String {
        // With ehash "x" the route becomes "emailValidation?ehash=x"; with null the pattern is
        // returned unchanged, still holding the literal "{ehash}" text.
        return ehash?.let { route.replace("{ehash}", it) } ?: route
    }

    companion object: NavDestinationConfig<EmailValidationDestination> {
        override val route = "emailValidation?ehash={ehash}"
        override val args = listOf(
            navArgument("ehash") {
                type = NavType.StringType
                nullable = true
            }
        )
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
