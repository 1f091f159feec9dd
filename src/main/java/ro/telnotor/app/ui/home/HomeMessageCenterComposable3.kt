package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.MessageCenterDestination
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.messagecenter.MessageCenterScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Navigation content for the message center; needs only appState.
 */
class HomeMessageCenterComposable3(
    private val appState: NavControllerState,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Route arguments are decoded from the back stack entry; the screen itself is called with its defaults
        val args = NavJsonAdapter.fromJson(NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT), typeOf<MessageCenterDestination?>()) as MessageCenterDestination?
        val onBackClick = remember(appState) { HomeMessageCallback1(appState) }
        val onShowPressed = remember(appState) { HomeMessageCallback2(appState) }
        val onDisplayChannelPreview = remember(appState) { HomeMessageCallback3(appState) }
        // Built from appState like the other three, unlike the search and dashboard routes, where
        // show preview comes from the constructor.
        val onDisplayShowPreview = remember(appState) { HomeMessageCallback4(appState) }
        MessageCenterScreen(
            onBackClick = onBackClick,
            onShowPressed = onShowPressed,
            onDisplayChannelPreview = onDisplayChannelPreview,
            onDisplayShowPreview = onDisplayShowPreview)
    }
}
