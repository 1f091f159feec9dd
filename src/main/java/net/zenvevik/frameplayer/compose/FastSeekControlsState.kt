/*
 * Turns taps on a seek area into fixed 10-second player jumps and keeps Compose state for the
 * direction, the running total for the current burst of taps and whether a double tap started it.
 * Each tap seeks at once and restarts an 800 ms coroutine timer. The three state values are
 * cleared only when that timer runs out without a new tap.
 */
package net.zenvevik.frameplayer.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.player.StreamPlayer

class FastSeekControlsState internal constructor(
    private val coroutineScope: CoroutineScope,
    private val player: StreamPlayer,
) {
    private var fastSeekJob: Job? = null

    var fastSeekDirection by mutableStateOf<FastSeekDirection?>(null)
    var fastSeekAmount by mutableStateOf(0L)
    var fastSeekDoubleTapDetected by mutableStateOf(false)

    fun startFastSeekHandling(direction: FastSeekDirection) {
        fastSeekDoubleTapDetected = true
        handleFastSeekTap(direction)
    }

    fun handleFastSeekTap(direction: FastSeekDirection) {
        // Example: FORWARD, FORWARD, then REWIND within the window gives totals of 10000, 20000,
        // then 10000, but the player moves only 10000 ms on each tap.
        if (fastSeekDirection != null && fastSeekDirection != direction) {
            // User changed direction, restart the seek
            fastSeekAmount = 10_000L
        } else {
            // Same direction or first tap, accumulate
            fastSeekAmount += 10_000L
        }
        fastSeekDirection = direction

        // Seek the player by one step in the tap direction
        handleFastSeek(direction.sign * 10_000L)

        // Cancelling the earlier timer extends the window; without it, an older timer would clear
        // the state in the middle of a burst.
        fastSeekJob?.cancel()
        fastSeekJob = coroutineScope.launch {
            // Wait for 800ms without another tap
            delay(800)

            // Reset the seek state
            fastSeekAmount = 0L
            fastSeekDoubleTapDetected = false
            fastSeekDirection = null
        }
    }

    private fun handleFastSeek(amount: Long) {
        val duration = player.durationFlow.value.toLong()
        val currentPosition = player.currentPosition
        val targetPosition = currentPosition + amount

        // Clamp the target position; -9223372036854775807 marks an unset duration
        val clampedPosition = if (duration != 0L && duration != -9223372036854775807L) {
            targetPosition.coerceAtMost(duration)
        } else {
            targetPosition
        }.coerceAtLeast(0L)

        player.seekTo(clampedPosition)
    }
}
