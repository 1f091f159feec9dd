package ro.telnotor.app.ui.auth.focussat

import android.net.Uri
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

/**
 * The FocusSat sign-in, opened on the universal link uri that asked for it.
 */
@Serializable
class FocusSatLoginDestination(val uri: String) : NavDestination {
    // The uri is a whole link, so it is encoded to fit in one route segment.
    override fun action(): String = route.replace("{uri}", Uri.encode(uri))

    companion object : NavDestinationConfig<FocusSatLoginDestination> {
        override val route = "focusSatLogin/{uri}"
        override val args = listOf(
            navArgument("uri") { type = NavType.StringType; nullable = false }
        )
        override val deepLinks = emptyList<NavDeepLink>()
    }
}
