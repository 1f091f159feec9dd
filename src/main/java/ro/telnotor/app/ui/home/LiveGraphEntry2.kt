/*
 * Renders the live destination for a back-stack entry and decodes the route arguments. It observes
 * the channelSlug value in saved state and looks up the main player once through Hilt. It starts
 * collectPlayerStops, then passes the slug and callbacks built over NavControllerState to
 * LiveScreen.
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

class LiveGraphEntry2(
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
        // remember keyed on the context keeps a single player lookup per context, rather than one
        // per recomposition.
        val mainPlayer = remember(context) {
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                MainPlayerEntryPoint::class.java
            ).mainPlayer()
        }
        // With a Unit key, the collection starts once when the entry enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            collectPlayerStops(appState, mainPlayer)
        }
        // The slug comes only from saved state, so LiveScreen gets null until something writes
        // channelSlug to this entry's SavedStateHandle. A later write updates the observed state
        // and recomposes with the new slug.
        val channelSlug = channelSlugState.value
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
