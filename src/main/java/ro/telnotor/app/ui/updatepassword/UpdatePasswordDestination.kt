package ro.telnotor.app.ui.updatepassword

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig
import ro.telnotor.app.utils.NavJsonAdapter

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

fun NavGraphBuilder.updatePasswordGraph(
    navToAuth: () -> Unit,
    onBackClick: () -> Unit,
    navToContactUs: () -> Unit,
) {
    val config: NavDestinationConfig<UpdatePasswordDestination> = UpdatePasswordDestination
    // Missing or undecodable arguments leave params null, so uhash, t and v all reach the screen
    // as null.
    composable(config.route, config.args, config.deepLinks) { navBackStackEntry ->
        // The destination is decoded from the back stack arguments through the JSON adapter
        val params = NavJsonAdapter.fromJson<UpdatePasswordDestination?>(
            NavJsonAdapter.wrap<Bundle?>(navBackStackEntry.arguments)
        )

        // Argument order differs from the graph parameters: onBackClick comes before navToAuth.
        UpdatePasswordScreen(
            onBackClick,
            navToAuth,
            params?.uhash,
            params?.t,
            params?.v,
            navToContactUs,
        )
    }
}
