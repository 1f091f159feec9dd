/*
 * Lets the player binding send analytics events and playback errors back to its owner.
 */
package ro.telnotor.app.player.mux

import com.mux.stats.sdk.core.events.IEvent

internal data class JwMuxCallbacks(
    val dispatchEvent: (IEvent) -> Unit,
    val reportPlaybackError: (errorCode: Int, errorDescription: String, context: String) -> Unit
)
