/*
 * Registers the email-validation screen in a navigation graph under the route, arguments and deep
 * links from EmailValidationDestination's companion. For each back-stack entry, the arguments are
 * passed through NavJsonAdapter to rebuild the destination. Its ehash then goes to
 * EmailValidationScreen along with the three navigation callbacks.
 */
package ro.telnotor.app.ui.auth.emailvalidation

import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.utils.NavJsonAdapter
import kotlin.reflect.typeOf

fun NavGraphBuilder.emailValidationGraph(
    navToAuth: () -> Unit,
    onCloseClick: () -> Unit,
    navToContactUs: () -> Unit,
) {
    composable(
        EmailValidationDestination.route,
        EmailValidationDestination.args,
        EmailValidationDestination.deepLinks,
    ) { backStackEntry ->
        // The destination is decoded from the entry's arguments bundle
        val destination: EmailValidationDestination? = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<EmailValidationDestination?>(),
        ) as EmailValidationDestination?
        val ehash = destination?.ehash

        // Success leads to navToAuth, and back goes to onCloseClick.
        EmailValidationScreen(
            navToAuth = navToAuth,
            ehash = ehash,
            onCloseClick = onCloseClick,
            navToContactUs = navToContactUs,
        )
    }
}
