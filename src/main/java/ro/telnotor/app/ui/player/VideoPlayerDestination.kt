/*
 * Describes the video player navigation target. An instance fills the companion's route template
 * with its own values to build a concrete path, and the companion supplies that template, the
 * typed non-null arguments and an empty deep link list.
 */
package ro.telnotor.app.ui.player

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination
import ro.telnotor.app.utils.NavDestinationConfig

@Serializable
class VideoPlayerDestination(
    val videoGuid: String,
    val forceResume: Boolean = false
) : NavDestination {

    override fun action(): String {
        // Each placeholder is replaced as plain text, so videoGuid "abc" with the default
        // forceResume gives "video/play/abc/false".
        return route
            .replace(oldValue = "{videoGuid}", newValue = videoGuid)
            .replace(oldValue = "{forceResume}", newValue = forceResume.toString())
    }

    companion object : NavDestinationConfig<VideoPlayerDestination> {

        override val route: String = "video/play/{videoGuid}/{forceResume}"

        override val args: List<NamedNavArgument> = listOf(
            navArgument("videoGuid") { type = NavType.StringType; nullable = false },
            navArgument("forceResume") { type = NavType.BoolType; nullable = false }
        )

        override val deepLinks: List<NavDeepLink> = listOf()
    }
}
