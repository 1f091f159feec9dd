package ro.telnotor.app.ui.updatepassword

import android.net.Uri
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * The password update reached from a reset link, carrying the link's h, t and v parameters.
 */
@Serializable
class UpdatePasswordDestination(val uhash: String?, val t: String?, val v: String?) : NavDestination {
    // Parameters the link lacks are left out, so they reach the screen as null.
    override fun action(): String = listOf("uhash" to uhash, "t" to t, "v" to v)
        .filter { it.second != null }
        .joinToString("&", prefix = "updatePassword?") { "${it.first}=${Uri.encode(it.second)}" }

    companion object : NavDestinationConfig<UpdatePasswordDestination> {
        override val route = "updatePassword?uhash={uhash}&t={t}&v={v}"
        override val args = listOf("uhash", "t", "v").map {
            navArgument(it) { type = NavType.StringType; nullable = true }
        }
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
