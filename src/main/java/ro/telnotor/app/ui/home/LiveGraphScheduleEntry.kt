/*
 * Two composables show ScheduleScreen. One is a navigation entry that wires the back, auth and
 * contact-us actions from NavControllerState. The other is a route function that takes those three
 * actions as plain lambdas.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.ScheduleDestination
import ro.telnotor.app.ui.live.schedule.ScheduleScreen
import ro.telnotor.app.utils.NavJsonAdapter

class LiveGraphScheduleEntry(
    private val appState: NavControllerState,
) {
    /**
     * Decodes the route arguments as a ScheduleDestination. It then passes backPress from the
     * shared navigation state, plus the same auth and contact-us click classes the live entries
     * use.
     */
    @Composable
    public fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Decodes the destination from the route arguments
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(navBackStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<ScheduleDestination?>()
        ) as ScheduleDestination?
        ScheduleScreen(
            onBackClick = appState::backPress,
            navigateToAuth = LiveGraphAuthClick(appState),
            navToContactUs = LiveGraphContactUsClick(appState)
        )
    }
}

/**
 * The live tab's full schedule. The screen opens no show, so onShowSelected stays unused.
 */
@Composable
fun ScheduleRoute(
    backPressed: () -> Unit,
    onShowSelected: (String) -> Unit,
    onDisplayLoginRequiredPopup: () -> Unit,
    onDisplayContactUs: () -> Unit,
) {
    // Each parameter maps one to one onto ScheduleScreen: backPressed becomes onBackClick and the
    // login-required popup becomes navigateToAuth.
    ScheduleScreen(
        onBackClick = backPressed,
        navigateToAuth = onDisplayLoginRequiredPopup,
        navToContactUs = onDisplayContactUs,
    )
}
