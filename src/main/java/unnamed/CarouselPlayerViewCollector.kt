/*
 * Collector of player states that calls onTriggerNextPage each time the state changes into 3,
 * keeping the previous state in Compose state.
 */
package unnamed

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

internal class CarouselPlayerViewCollector(
    private val onTriggerNextPage: () -> Unit,
    private val lastStateCollected: MutableState<Int>
) : FlowCollector<Int> {
    override suspend fun emit(state: Int) {
        // Advance only when the player first enters state 3
        when {
            state == 3 && lastStateCollected.value != 3 -> {
                onTriggerNextPage.invoke()
            }
        }
        // Stored after the check, so 1, 3, 3 triggers once, and a 3 that follows any other value
        // triggers again.
        lastStateCollected.value = state
    }
}
