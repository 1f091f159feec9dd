/*
 * Supplies the content of the live show details navigation destination as a plain function object
 * taking the animated scope, back stack entry, composer and change flags. On each call it decodes
 * the entry's argument bundle into a LiveShowDetailsDestination. It then reads the slug from the
 * same bundle and hands it to ShowDetailsScreen, along with navigation actions bound to appState
 * and the two preview callbacks passed in.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.LiveShowDetailsDestination
import ro.telnotor.app.ui.showdetails.ShowDetailsScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Live show details destination of the live graph; the show is taken from the "slug" argument
 * of the back stack entry and nothing is shown when it is missing.
 */
class LiveShowDetailsComposable(
    private val appState: NavControllerState,
    private val onDisplayShowPreview: (() -> Unit) -> Unit,
    private val onDisplayEpisodePreview: (image: Any?) -> Unit,
) : (
        @JvmSuppressWildcards AnimatedContentScope,
        @JvmSuppressWildcards NavBackStackEntry,
        @JvmSuppressWildcards Composer,
        Int
) -> Unit {
    /**
     * Draws the screen only when the arguments exist and hold a string under "slug". New action
     * objects are built on each call.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Wraps the bundle at the JSON root path and decodes it as a nullable
        // LiveShowDetailsDestination, so the cast allows null.
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(backStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<LiveShowDetailsDestination?>()
        ) as LiveShowDetailsDestination?
        backStackEntry.arguments?.getString("slug")?.let { slug ->
            ShowDetailsScreen(
                onBackClick = LiveShowDetailsAction1(appState),
                onVideoDetailsClick = LiveShowDetailsAction2(appState),
                onLoginClick = LiveShowDetailsAction3(appState),
                onContactUsClick = LiveShowDetailsAction4(appState),
                onEpisodesClick = LiveShowDetailsAction5(appState),
                onDisplayImagePreview = onDisplayShowPreview,
                onDisplayEpisodePreview = onDisplayEpisodePreview,
                slug = slug
            )
        }
    }
}
