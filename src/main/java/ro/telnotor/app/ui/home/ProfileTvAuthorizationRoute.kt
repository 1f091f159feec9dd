/*
 * Shows the TV authorization screen, either through a class whose back action calls
 * appState.backPress or through a composable that takes the back callback from its caller.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.TvAuthorizationDestination
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationScreen
import ro.telnotor.app.utils.NavJsonAdapter

class ProfileTvAuthorizationRoute(private val appState: NavControllerState) {
    /**
     * Decodes the entry's arguments into a TvAuthorizationDestination before showing the screen;
     * as an AnimatedContentScope extension it runs only inside animated content.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Decodes the destination from the entry's arguments
        val args = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<TvAuthorizationDestination?>()
        ) as TvAuthorizationDestination?

        TvAuthorizationScreen(
            onBackClick = appState::backPress,
        )
    }
}

@Composable
fun TvAuthorizationRoute(
    onBackPressed: () -> Unit,
) {
    TvAuthorizationScreen(onBackClick = onBackPressed)
}
