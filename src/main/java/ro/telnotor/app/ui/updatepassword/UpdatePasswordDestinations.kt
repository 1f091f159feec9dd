/*
 * Registers the password update screen in the navigation graph: route, nullable arguments and deep
 * links come from the destination's companion, and each visit decodes the back stack arguments
 * into the link values.
 */
package ro.telnotor.app.ui.updatepassword

import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import ro.telnotor.app.utils.NavDestinationConfig
import ro.telnotor.app.utils.NavJsonAdapter

fun NavGraphBuilder.updatePasswordGraph(
    navToAuth: () -> Unit,
    onBackClick: () -> Unit,
    navToContactUs: () -> Unit,
) {
    val config: NavDestinationConfig<UpdatePasswordDestination> = UpdatePasswordDestination
    composable(config.route, config.args, config.deepLinks) { navBackStackEntry ->
        // The destination is decoded from the back stack arguments through the JSON adapter
        val params = NavJsonAdapter.fromJson<UpdatePasswordDestination?>(
            NavJsonAdapter.wrap<Bundle?>(navBackStackEntry.arguments)
        )

        // Arguments are positional, so onBackClick goes before navToAuth, the reverse of this
        // function's order; a null decode passes null for all three.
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
