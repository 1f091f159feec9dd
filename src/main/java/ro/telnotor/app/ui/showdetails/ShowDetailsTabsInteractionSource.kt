/*
 * Emitting discards the interaction, tryEmit still reports success, and the interactions flow
 * completes at once without values, so collectors never see pressed, focused or hovered states.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Interaction source that ignores all interactions.
 */
private class ShowDetailsTabsInteractionSource : MutableInteractionSource {
    override suspend fun emit(interaction: Interaction) {
    }

    override fun tryEmit(interaction: Interaction) = true
    override val interactions: Flow<Interaction> = emptyFlow()
}
