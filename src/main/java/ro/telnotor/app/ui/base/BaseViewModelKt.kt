/*
 * Collects a view model's events in a composable only while the lifecycle is at least a given
 * state.
 */
@file:JvmName("BaseViewModelKt")

package ro.telnotor.app.ui.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

@Composable
fun <E> BaseViewModel<E>.collectEvents(
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    onEvent: suspend (E) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Holds the newest handler, so a new lambda on recomposition doesn't restart collection.
    val currentOnEvent by rememberUpdatedState(onEvent)

    LaunchedEffect(eventsFlow, lifecycleOwner) {
        // Collection is cancelled below lifecycleState and restarted on return to it.
        lifecycleOwner.lifecycle.repeatOnLifecycle(lifecycleState) {
            eventsFlow.collect { event ->
                // A failing handler must not stop the collection of later events.
                runCatching { currentOnEvent(event) }
            }
        }
    }
}
