package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.news.NewsScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * News screen destination of the news graph.
 */
class NewsComposable(
    private val appState: NavControllerState,
    private val onDisplayShowPreview: (image: Any?) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Draws the news screen on every call, whatever the entry's arguments hold. Each callback gets
     * a new action object bound to appState on every call. The show preview callback is forwarded
     * as the screen's show preview.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<NewsDestination?>()
        ) as NewsDestination?
        NewsScreen(
            onSearchClicked = NewsGraphSearchClick(appState),
            onShowDetailsClicked = NewsGraphNewsSlugClick(appState),
            navToAuth = NewsGraphAuthClick(appState),
            navToContactUs = NewsGraphContactUsClick(appState),
            onPlayVideoClicked = NewsGraphVideoClick(appState),
            onDisplayShowPreview = onDisplayShowPreview
        )
    }
}

/**
 * The news tab: new shows and coming soon. The screen has no use for the subscription, message
 * center, live channel and back callbacks of the graph.
 */
@Composable
fun NewsRoute(
    onDisplayNewsItem: (slug: String) -> Unit,
    onDisplayShowPreview: (slug: String) -> Unit,
    onDisplaySubscription: () -> Unit,
    onDisplayContactUs: () -> Unit,
    onDisplaySearch: () -> Unit,
    onDisplayMessageCenter: () -> Unit,
    onDisplayLiveChannel: PublicSlugNavigation,
    onBackPressed: () -> Unit,
    onDisplayLoginRequired: () -> Unit,
    onPreviewSuccess: (videoGuid: String) -> Unit,
) {
    NewsScreen(
        onSearchClicked = onDisplaySearch,
        onShowDetailsClicked = onDisplayNewsItem,
        navToAuth = onDisplayLoginRequired,
        navToContactUs = onDisplayContactUs,
        onPlayVideoClicked = onPreviewSuccess,
        onDisplayShowPreview = onDisplayShowPreview
    )
}
