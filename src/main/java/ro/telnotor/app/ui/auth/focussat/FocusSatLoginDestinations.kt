/*
 * Adds the FocusSat sign-in route to a navigation graph, with the route, arguments and deep links
 * taken from the destination's companion config.
 */
package ro.telnotor.app.ui.auth.focussat

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import ro.telnotor.app.utils.NavJsonAdapter

fun NavGraphBuilder.focusSatLoginGraph(
    onBackClick: () -> Unit,
    navToContactUs: () -> Unit,
) = with(FocusSatLoginDestination) {
    composable(
        route = route,
        arguments = args,
        deepLinks = deepLinks
    ) {
        // If the arguments don't decode to a destination, nothing is drawn.
        NavJsonAdapter.fromJson<FocusSatLoginDestination?>(NavJsonAdapter.wrap(it.arguments))?.apply {
            FocusSatLoginScreen(
                deepLink = uri,
                onBackClick,
                navToContactUs
            )
        }
    }
}
