/*
 * Renders the show details screen for the "slug" string in a back stack entry's arguments. The
 * class form wires the screen's actions straight to the nav controller state: auth, contact us and
 * the video player open by navigating to their destinations, while show and episode previews go to
 * callbacks passed to the constructor. The top-level function instead hands every action to
 * callbacks supplied by the caller, so the hosting graph decides where each one leads.
 */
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
 * onDisplayEpisodePreview takes a video guid and a Boolean; Content always passes true as the
 * Boolean.
 */
internal class HomeNavHostDashboardShowDetailsRoute(
    private val appState: NavControllerState,
    private val onDisplayShowPreview: (String) -> Unit,
    private val onDisplayEpisodePreview: (String, Boolean) -> Unit
) {
    /**
     * Continue watching is handed to a HomeNestedVideoAutoplayNavigation built on appState, not to
     * an inline lambda.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Destination decoded from the navigation arguments; the screen reads the raw arguments below
        val dest: DashboardShowDetailsDestination? = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<DashboardShowDetailsDestination?>()
        ) as DashboardShowDetailsDestination?
        backStackEntry.arguments?.getString("slug")?.let {
            // Drawn only when the arguments hold a "slug" string; otherwise nothing renders.
            ShowDetailsScreen(
                slug = it,
                onBackClick = appState::backPress,
                navigateToAuth = {
                    appState.navigate(AuthDestination.route)
                },
                navToContactUs = { appState.navigate(ContactUsDestination().action()) },
                onPlayVideoClicked = { videoGuid -> appState.navigate(VideoPlayerDestination(videoGuid).action()) },
                onContinueWatchingClicked = HomeNestedVideoAutoplayNavigation(appState),
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplayEpisodePreview = { videoGuid -> onDisplayEpisodePreview(videoGuid, true) },
            )
        }
    }
}

/**
 * A show opened from the dashboard or live tab, inside that tab's graph; the slug is read from the
 * back stack entry.
 */
@Composable
fun ShowDetailsRoute(
    backStackEntry: NavBackStackEntry,
    onPreviewSuccess: (videoGuid: String) -> Unit,
    onDisplayEpisodePreview: (videoGuid: String) -> Unit,
    onDisplayShowPreview: (slug: String) -> Unit,
    onOpenChannelLive: (slug: String) -> Unit,
    backPressed: () -> Unit,
    onDisplayLoginRequired: () -> Unit,
    onDisplayContactUs: () -> Unit,
    onContinueWatchingClicked: (videoGuid: String) -> Unit,
) {
    // A null arguments bundle or a missing "slug" string skips the let block, so nothing is drawn.
    backStackEntry.arguments?.getString("slug")?.let {
        // Each screen action maps one to one onto a caller callback; for example, a play click
        // reaches onPreviewSuccess with its video guid.
        ShowDetailsScreen(
            slug = it,
            onBackClick = backPressed,
            navigateToAuth = onDisplayLoginRequired,
            navToContactUs = onDisplayContactUs,
            onPlayVideoClicked = onPreviewSuccess,
            onContinueWatchingClicked = onContinueWatchingClicked,
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = onDisplayEpisodePreview,
        )
    }
}
