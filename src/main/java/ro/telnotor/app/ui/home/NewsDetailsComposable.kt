/*
 * Shows the show details screen for a navigation back-stack entry, but only when that entry's
 * arguments hold a "slug" string; with no slug nothing is drawn. NewsDetailsComposable builds its
 * navigation callbacks itself from the shared NavControllerState, while NewsDetailsRoute takes
 * every callback from its caller and passes it straight through. Both hand the same slug to
 * ShowDetailsScreen.
 */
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
import ro.telnotor.app.ui.auth.AuthDestination
import ro.telnotor.app.ui.profile.ContactUsDestination
import ro.telnotor.app.ui.profile.SubscriptionDestination
import ro.telnotor.app.ui.showdetails.NewsDetailsDestination
import ro.telnotor.app.ui.showdetails.ShowDetailsScreen
import ro.telnotor.app.ui.webview.WebViewDestination
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Keeps the shared navigation state plus two preview callbacks, and passes those callbacks
 * unchanged to the screen; being a composable function type, an instance can be handed over
 * wherever such content is expected.
 */
class NewsDetailsComposable(
    private val appState: NavControllerState,
    private val onDisplayShowPreview: (slug: String) -> Unit,
    private val onDisplayEpisodePreview: (slug: String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStack: NavBackStackEntry) {
        // Decodes the route arguments; the screen itself reads only the slug.
        val destination: NewsDetailsDestination? = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStack.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<NewsDetailsDestination?>()
        ) as NewsDetailsDestination?
        val slug = backStack.arguments?.getString("slug")
        // Bundle.getString gives null when the key is missing or holds a non-String value, and
        // when the arguments are null the safe call also gives null, so in each of these cases the
        // screen is skipped.
        if (slug != null) {
            // remember keyed on appState keeps each lambda across recompositions and rebuilds it
            // only when a different navigation state is passed in.
            val goToMessageCenter = remember(appState) { { appState navigate MessageCenterDestination().action() } }
            val goToContactUs = remember(appState) { { appState navigate ContactUsDestination().action() } }
            val goToAuth = remember(appState) { { appState navigate AuthDestination.route } }
            // The string argument is ignored here; every call goes to a newly built subscription
            // destination.
            val goToSubscription = remember(appState) { { _: String -> appState navigate SubscriptionDestination().action() } }
            val goToWebView = remember(appState) { { type: String -> appState navigate WebViewDestination(type).action() } }
            // The back and video-click handlers are new objects built from appState each time this
            // body recomposes, unlike the remembered lambdas above.
            ShowDetailsScreen(
                slug = slug,
                onBackClick = NewsGraphBackClick(appState),
                navToContactUs = goToContactUs,
                navigateToAuth = goToAuth,
                onPlayVideoClicked = NewsDetailsVideoClick(appState),
                onContinueWatchingClicked = NewsDetailsVideoAutoplayClick(appState),
                onDisplayShowPreview = onDisplayShowPreview,
                onDisplayEpisodePreview = onDisplayEpisodePreview,
            )
        }
    }
}

/**
 * A show opened from the news tab, inside the news graph. The screen has no live channel link.
 */
@Composable
fun NewsDetailsRoute(
    backStackEntry: NavBackStackEntry,
    onPreviewSuccess: (videoGuid: String) -> Unit,
    onDisplayShowPreview: (slug: String) -> Unit,
    onDisplayEpisodePreview: (videoGuid: String) -> Unit,
    onBackPressed: () -> Unit,
    onOpenChannelLive: (slug: String) -> Unit,
    onDisplayLoginRequired: () -> Unit,
    onDisplayContactUs: () -> Unit,
    onContinueWatchingClicked: (videoGuid: String) -> Unit,
) {
    // Reads the slug straight from the entry's arguments, with no JSON decoding, so a missing or
    // non-String slug renders nothing.
    val slug = backStackEntry.arguments?.getString("slug")
    if (slug != null) {
        ShowDetailsScreen(
            slug = slug,
            onBackClick = onBackPressed,
            navToContactUs = onDisplayContactUs,
            navigateToAuth = onDisplayLoginRequired,
            onPlayVideoClicked = onPreviewSuccess,
            onContinueWatchingClicked = onContinueWatchingClicked,
            onDisplayShowPreview = onDisplayShowPreview,
            onDisplayEpisodePreview = onDisplayEpisodePreview,
        )
    }
}
