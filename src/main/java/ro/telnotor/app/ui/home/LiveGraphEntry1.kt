/*
 * Renders the live destination of a navigation graph for one back-stack entry. It decodes the
 * entry's arguments through NavJsonAdapter and observes a channel slug kept in the entry's saved
 * state. It then looks up the main player through a Hilt entry point and starts collectPlayerStops
 * once. Finally it hands LiveScreen the slug and a set of callbacks, each built from the shared
 * NavControllerState or from one of the two injected functions.
 */
package ro.telnotor.app.ui.home

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import dagger.hilt.android.EntryPointAccessors
import kotlin.reflect.typeOf
import net.zenvevik.json.internal.JsonPath
import ro.telnotor.app.di.MainPlayerEntryPoint
import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.live.LiveScreen
import ro.telnotor.app.utils.NavJsonAdapter

/**
 * Keeps the navigation state and the two callbacks, so every invoke call builds its LiveScreen
 * handlers from the same objects.
 */
class LiveGraphEntry1(
    private val appState: NavControllerState,
    private val showBottomBar: Function1<Any?, Unit>,
    private val onDisplayShowPreview: Function1<Any?, Unit>,
) {
    @Composable
    public fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Decodes the destination from the route arguments
        val destination = NavJsonAdapter.fromJson(
            NavJsonAdapter.wrapInternal(navBackStackEntry.arguments, typeOf<Bundle?>(), JsonPath.ROOT),
            typeOf<LiveDestination?>()
        ) as LiveDestination?
        val channelSlugState = navBackStackEntry.savedStateHandle.getLiveData<String>("channelSlug")
            .observeAsState()
        val context = LocalContext.current
        // Keyed on the context, the entry-point lookup runs once and is reused across
        // recompositions until a different context arrives.
        val mainPlayer = remember(context) {
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                MainPlayerEntryPoint::class.java
            ).mainPlayer()
        }
        // The Unit key starts this coroutine only on first composition. Recompositions do not
        // restart it, and Compose cancels it when this entry leaves composition.
        LaunchedEffect(Unit) {
            collectPlayerStops(appState, mainPlayer)
        }
        // Prefer the slug set in the saved state, fall back to the route argument
        val channelSlug = channelSlugState.value ?: navBackStackEntry.arguments?.getString("slug")
        // Each recomposition constructs fresh handler instances. For example, with no channelSlug
        // in saved state and a route argument slug of "news", LiveScreen receives "news".
        LiveScreen(
            slug = channelSlug,
            navToAuth = LiveGraphAuthClick(appState),
            onFullScheduleClicked = LiveGraphScheduleClick(appState),
            onToggleBottomBar = LiveGraphShowBottomBar(showBottomBar),
            onShowDetailsClicked = LiveGraphShowDetailsClick(appState),
            navToContactUs = LiveGraphContactUsClick(appState),
            onPlayVideoClicked = LiveGraphVideoPlayerClick(appState),
            onDisplayShowPreview = onDisplayShowPreview,
            onAuthClick = LiveGraphAuthClickTwo(appState),
            onSubscribeClick = NavigateToSubscription(appState)
        )
    }
}
