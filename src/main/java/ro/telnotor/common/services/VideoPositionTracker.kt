/*
 * Counts whole seconds of trackable playback into secondsCounter by reading the elapsed-real-time
 * clock every 500 ms. Collectors started at construction watch the player's stream, pause and ad
 * flows. A non-null stream that passes the free-video check restarts the counting loop. A null or
 * skipped stream, a pause or an ad clears the tick baseline. Both job groups run on GlobalScope,
 * so stopTracker must be called to end them.
 */
package ro.telnotor.common.services

import android.os.SystemClock
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.floor
import kotlin.math.roundToLong
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerState

internal class VideoPositionTracker(
    private val player: AntenaPlayer,
    private val shouldTrackFreeVideos: Boolean = true,
    val userId: Long
) {
    var initialUsedSeconds: Long = 0
    var maxTicks: Long? = null
    var trialSessionId: Long? = null
    private var playbackJob: Job? = null
    private val playerStateJob: CompletableJob = SupervisorJob()
    val secondsCounter = MutableStateFlow(0L)
    /**
     * The value -1.0 means there is no baseline yet, so the next trackable sample only sets it and
     * time before that sample is never counted.
     */
    private var lastTickTime: Double = -1.0

    init {
        observePlayerState()
    }

    fun stopTracker() {
        playerStateJob.cancel()
        playbackJob?.cancel()
    }

    private fun resetTickTime() {
        lastTickTime = -1.0
    }

    private fun observePlayerState() {
        GlobalScope.launch(playerStateJob) {
            player.stream.collect {
                if (it != null) {
                    // Free videos are skipped only when shouldTrackFreeVideos is false.
                    if (shouldTrackFreeVideos || !it.free) {
                        observePlayback()
                    } else {
                        resetTickTime()
                        playbackJob?.cancel()
                    }
                } else {
                    resetTickTime()
                    playbackJob?.cancel()
                }
            }
        }
        GlobalScope.launch(playerStateJob) {
            player.isPausedFlow.collect { if (it) resetTickTime() }
        }
        GlobalScope.launch(playerStateJob) {
            player.isPlayingAdFlow.collect { if (it) resetTickTime() }
        }
    }

    private fun observePlayback() {
        // Cancelling the previous loop first keeps just one counter running per stream emission,
        // so seconds are not added twice.
        playbackJob?.cancel()
        playbackJob = SupervisorJob()
        resetTickTime()
        GlobalScope.launch(playbackJob!!) {
            player.state.collect { if (it !is PlayerState.Ready) resetTickTime() }
        }
        GlobalScope.launch(playbackJob!!) {
            while (isActive) {
                delay(500)
                // Resetting here stops time spent untrackable from turning into ticks once
                // tracking resumes.
                if (!player.isPlaybackTrackable) {
                    resetTickTime()
                } else {
                    val currentTime: Double = SystemClock.elapsedRealtime() / 1000.0
                    if (lastTickTime == -1.0) {
                        lastTickTime = currentTime
                    } else {
                        val timePassed: Double = currentTime - lastTickTime
                        // For example, with a baseline of 10.0 and a sample at 12.7, ticks is 2
                        // and the counter grows by 2.
                        val ticks: Double = floor(timePassed)
                        if (ticks > 0) {
                            secondsCounter.update { prevTicks -> prevTicks + ticks.roundToLong() }
                            // Keep the fractional remainder so it counts toward the next tick
                            lastTickTime = currentTime - (timePassed - ticks)
                        }
                    }
                }
            }
        }
    }
}
