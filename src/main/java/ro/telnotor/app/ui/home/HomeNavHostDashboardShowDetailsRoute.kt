package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.auth.AuthDestination
import ro.telnotor.app.ui.player.VideoPlayerDestination
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.showdetails.DashboardShowDetailsDestination
import ro.telnotor.app.ui.showdetails.ShowDetailsScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Hosts the dashboard show details screen. Both preview callbacks come from the caller instead of
 * being handled here through navigation, so the caller decides how previews are shown.
 */
internal class HomeNavHostDashboardShowDetailsRoute(
    private val appState: NavControllerState,
    private val onDisplayShowPreview: (SlugDto) -> Unit,
    private val onDisplayEpisodePreview: (EpisodeDto, String) -> Unit
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Destination decoded from the navigation arguments; the screen reads the raw arguments below
        val dest: DashboardShowDetailsDestination? = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<DashboardShowDetailsDestination?>()
        ) as DashboardShowDetailsDestination?
        backStackEntry.arguments?.getString("slug")?.let {
            // Drawn only when the arguments hold a "slug" string; otherwise nothing renders. The
            // episode preview passes the episode's own slug as the second argument.
            ShowDetailsScreen(
                slug = it,
                onBackIconClick = appState::backPress,
                onSignIn = {
                    appState.navigate(AuthDestination.route)
                },
                onContactUsClick = { appState.navigate(ContactUsDestination().action()) },
                onSocialClick = { url -> appState.openExternalBrowser(url) },
                onEpisodeClick = { videoGuid -> appState.navigate(VideoPlayerDestination(videoGuid).action()) },
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplayEpisodePreview = { episode -> onDisplayEpisodePreview(episode, episode.slug) },
            )
        }
    }
}
