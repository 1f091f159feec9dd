/*
 * Hosts a navigation graph whose only destination, update, is also the start destination. Its
 * entry decodes an UpdateDestination from the back stack arguments through NavJsonAdapter, then
 * renders UpdateScreen with the caller's skip flag and callback.
 */
package ro.telnotor.app.ui.update

import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import net.zenvevik.json.internal.JsonPath

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.rememberNavControllerState
import ro.telnotor.app.utils.NavJsonAdapter

import kotlin.reflect.typeOf

@Composable
fun UpdateNavHost(
    state: NavControllerState = rememberNavControllerState(),
    showSkipButton: Boolean,
    onLaterClicked: () -> Unit,
) {
    NavHost(
        navController = state.navController,
        startDestination = UpdateDestination.route,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Route, arguments and deep links all come from UpdateDestination's companion, so this
        // registration matches what the destination declares.
        composable(
            route = UpdateDestination.route,
            arguments = UpdateDestination.args,
            deepLinks = UpdateDestination.deepLinks,
        ) { backStackEntry ->
            // Decodes the destination from the back stack entry's arguments
            val destination = NavJsonAdapter.fromJson(
                NavJsonAdapter.wrapInternal(backStackEntry.arguments ?: Bundle(), typeOf<Bundle?>(), JsonPath.ROOT),
                typeOf<UpdateDestination?>(),
            ) as UpdateDestination
            // showSkipButton is passed on as showLater.
            UpdateScreen(
                showLater = showSkipButton,
                onLaterClicked = onLaterClicked,
            )
        }
    }
}
