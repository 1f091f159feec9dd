/*
 * Registers a Compose navigation destination from its config and gives the content a typed
 * argument object. The back-stack entry's argument bundle is wrapped as JSON by NavJsonAdapter and
 * decoded into T before the content runs.
 */
package ro.telnotor.app.utils

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import net.zenvevik.json.FluidJson

inline fun <reified T : NavDestination> NavGraphBuilder.composable(
    key: NavDestinationConfig<T>,
    noinline content: @Composable (NavBackStackEntry, T) -> Unit
) = composable(
    route = key.route,
    arguments = key.args,
    deepLinks = key.deepLinks
) { backStackEntry ->

    // A destination without arguments has no bundle: it reads as an empty one.
    val input: FluidJson = NavJsonAdapter.wrap(
        backStackEntry.arguments ?: Bundle()
    )
    val args: T = NavJsonAdapter.fromJson(input)

    content(backStackEntry, args)
}
