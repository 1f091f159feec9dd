package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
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
) : (
        @JvmSuppressWildcards AnimatedContentScope,
        @JvmSuppressWildcards NavBackStackEntry,
        @JvmSuppressWildcards Composer,
        Int
) -> Unit {
    /**
     * Draws the news screen on every call, whatever the entry's arguments hold. Each callback gets
     * a new action object bound to appState on every call. The show preview callback is forwarded
     * as the screen's image preview.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<NewsDestination?>()
        ) as NewsDestination?
        NewsScreen(
            onSearchClick = NewsGraphSearchClick(appState),
            onNewsClick = NewsGraphNewsSlugClick(appState),
            onAuthClick = NewsGraphAuthClick(appState),
            onContactUsClick = NewsGraphContactUsClick(appState),
            onVideoClick = NewsGraphVideoClick(appState),
            onDisplayImagePreview = onDisplayShowPreview
        )
    }
}
