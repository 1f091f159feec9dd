/*
 * Draws a player control overlay inside a parent box, driven by the StreamPlayer's flows for
 * state, pause, position, buffered position, duration and ad playback, collected as Compose state.
 * Visibility hangs on one target alpha plus a remembered timeout job: showControls sets the alpha
 * to 1 and restarts a job that calls hideControls after DEFAULT_SHOW_TIMEOUT, while hideControls
 * sets it to 0 and cancels that job. During ads a reduced overlay is composed only while shown or
 * pinned, and touches on the ad area of a FramePlayerPlaybackView display bring it back. For
 * content, the overlay is always composed and fades with the animated alpha. Its taps either
 * toggle it or drive fast seek, and a bottom row shows position, time bar and duration; while
 * hidden, a clickable layer on top catches the tap that shows it again.
 */
package net.zenvevik.frameplayer.compose

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.common.util.Util
import java.util.Formatter
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.zenvevik.frameplayer.R
import net.zenvevik.frameplayer.player.FramePlayerPlaybackView
import net.zenvevik.frameplayer.player.StreamPlayer

/**
 * Milliseconds passed to delay in showControls; after this long without another showControls call,
 * hideControls runs.
 */
private const val DEFAULT_SHOW_TIMEOUT = 5000L

/**
 * Top-level, so every use of this composable shares it; Util.getStringForTime writes into this
 * buffer through formatter, and both time labels reuse it.
 */
private val formatBuilder = StringBuilder()
/**
 * Uses the device default locale as it is when this file's top-level values are initialised.
 */
private val formatter = Formatter(formatBuilder, Locale.getDefault())

/**
 * The left, play/pause and right slots are placed inside the overlay box and fade with it, while
 * centerControlsContent is drawn outside it. Null rightControlsContent or liveStreamContent is
 * simply skipped. The default play/pause button calls player.play when isPaused is true and
 * player.pause otherwise, and shows the matching drawable.
 */
@Composable
fun BoxScope.FramePlayerControls(
    modifier: Modifier = Modifier,
    player: StreamPlayer,
    playPauseContent: @Composable BoxScope.(isPaused: Boolean) -> Unit = { isPaused ->
        IconButton(
            onClick = {
                if (isPaused) {
                    player.play()
                } else {
                    player.pause()
                }
            },
            modifier = Modifier.align(Alignment.Center)
        ) {
            Image(
                painter = if (isPaused) {
                    painterResource(R.drawable.ic_player_play)
                } else {
                    painterResource(R.drawable.ic_player_pause)
                },
                contentDescription = null
            )
        }
    },
    leftControlsContent: @Composable RowScope.() -> Unit = {},
    rightControlsContent: (@Composable () -> Unit)? = null,
    centerControlsContent: @Composable BoxScope.(fastSeek: FastSeekControlsState) -> Unit = {},
    liveStreamContent: (@Composable () -> Unit)? = null,
    timeBarStyle: SimpleTimeBarStyle = SimpleTimeBarStyle()
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // True from the time bar's seek-start callback until its seek-end callback; while true, the
    // position label shows overrideSeekPosition instead of the player's current position.
    val isSeeking = remember { mutableStateOf(false) }

    /* State */
    val overrideSeekPosition = remember { mutableStateOf(0L) }
    // collectAsState recomposes this function on every emission, so each value read below is the
    // latest one.
    val playbackState by player.stateFlow.collectAsState()
    val isPaused by player.isPausedFlow.collectAsState()
    val currentPosition by player.currentPositionFlow.collectAsState()
    val bufferedPosition by player.bufferedPositionFlow.collectAsState()
    val duration by player.durationFlow.collectAsState()
    val isPlayingAd by player.isPlayingAdFlow.collectAsState()

    // Playback states 0 and 3 keep the controls on screen, as do pause and an available cast session
    val shouldShowControlsIndefinitely by rememberUpdatedState(
            playbackState == 0 ||
            playbackState == 3 ||
            isPaused ||
            player.isCastSessionAvailable)
    // Fast seek needs a known duration, so an unset duration turns it off, as do playback states 0
    // and 3. rememberUpdatedState matters because the gesture lambdas under pointerInput(Unit) are
    // created once and must read the current value, not the first one.
    val fastSeekEnabled by rememberUpdatedState(duration != C.TIME_UNSET &&
            playbackState != 0 &&
            playbackState != 3)

    /* Transparent overlay hold the gestures */

    val overlayAlpha = remember { mutableStateOf(0f) }
    // Animates toward the 0 or 1 target. Only the content overlay draws with it; the ad overlay
    // and the click-catcher test the target directly, so they switch without fading.
    val overlayAlphaState = animateFloatAsState(overlayAlpha.value)
    // Holds the pending auto-hide job so a later show, hide, seek start or disposal can cancel it;
    // each new launch cancels the previous one, so at most one is pending.
    val finishJobState = remember { mutableStateOf<Job?>(null) }

    // Acts only when the target is 1f, so calling it while already hidden does nothing.
    fun hideControls() {
        if (overlayAlpha.value == 1f) {
            overlayAlpha.value = 0f
            finishJobState.value?.cancel()
            finishJobState.value = null
        }
    }

    // Always restarts the timer, even when already visible, so each call grants a full timeout.
    // Example: a seek ending at 3000 ms schedules the hide for 8000 ms. The job also fires while
    // the controls are pinned; pinning only forces the drawn alpha to 1.
    fun showControls() {
        if (overlayAlpha.value == 0f) {
            overlayAlpha.value = 1f
        }
        finishJobState.value?.cancel()
        finishJobState.value = coroutineScope.launch {
            delay(DEFAULT_SHOW_TIMEOUT)
            hideControls()
        }
    }

    val pausedAnimState = remember { mutableStateOf(0) }

    // Handed to centerControlsContent and driven by the double-tap and follow-up tap handlers
    // below.
    val fastSeekControlsState = rememberFastSeekControlsState(player)

    /* Lifecycle */

    DisposableEffect(context) {
        onDispose {
            finishJobState.value?.cancel()
        }
    }

    // Re-runs whenever isPlayingAd flips. The listener is attached only during an ad on a
    // FramePlayerPlaybackView display, and onDispose clears it before the next run, so it does not
    // carry into content playback.
    DisposableEffect(isPlayingAd) {
        val view = player.display as? FramePlayerPlaybackView
        if (isPlayingAd && view != null) {
            view.setOnAdAreaTouchedListener {
                showControls()
            }
        }
        onDispose {
            view?.setOnAdAreaTouchedListener(null)
        }
    }

    // matchParentSize needs the BoxScope receiver; it makes the overlay take the parent's size
    // without affecting how the parent is measured.
    BoxWithConstraints(modifier = modifier.matchParentSize()) {

        // Here nothing is composed while hidden and unpinned, so touches reach the player view,
        // whose ad-area listener calls showControls.
        if (isPlayingAd) {
            // AD PLAYBACK

            if (overlayAlpha.value == 1f || shouldShowControlsIndefinitely) {
                // A tap here only hides, and only when not pinned; it never toggles the controls
                // on.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = colorResource(net.zenvevik.frameplayer.R.color.frame_bg_overlay))
                        .pointerInput(Unit) {
                            detectTapGestures(
                                onTap = {
                                    if (!shouldShowControlsIndefinitely)
                                        hideControls()
                                }
                            )
                        }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.TopCenter),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        leftControlsContent()
                    }

                    playPauseContent(isPaused)

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Pushes rightControlsContent to the end, since the ad layout has no time
                        // bar.
                        Spacer(modifier = Modifier.weight(weight = 1f))
                        rightControlsContent?.invoke()
                    }
                }
            }

        } else {
            // CONTENT PLAYBACK

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (shouldShowControlsIndefinitely) 1f else overlayAlphaState.value)
                    .background(color = colorResource(net.zenvevik.frameplayer.R.color.frame_bg_overlay))
                    .pointerInput(Unit) {
                        // Because onDoubleTap is given, detectTapGestures reports a single tap
                        // only after the double-tap timeout, so toggling the controls lags
                        // slightly behind the tap.
                        detectTapGestures(
                            onDoubleTap = { offset ->
                                if (fastSeekEnabled) {
                                    // size is this input area in pixels. With width 1080,
                                    // size.width / 2 is 540, so x = 540 seeks forward and x =
                                    // 539.9 rewinds.
                                    if (offset.x >= size.width / 2) {
                                        fastSeekControlsState.startFastSeekHandling(FastSeekDirection.FORWARD)
                                    } else {
                                        fastSeekControlsState.startFastSeekHandling(FastSeekDirection.REWIND)
                                    }
                                }
                            },
                            onTap = { offset ->
                                if (fastSeekControlsState.fastSeekDoubleTapDetected && fastSeekEnabled) {
                                    if (offset.x >= size.width / 2) {
                                        fastSeekControlsState.handleFastSeekTap(FastSeekDirection.FORWARD)
                                    } else {
                                        fastSeekControlsState.handleFastSeekTap(FastSeekDirection.REWIND)
                                    }
                                } else if (!shouldShowControlsIndefinitely) {
                                    // Tests the target, not the animated value, so a tap during a
                                    // fade acts on where the fade is heading.
                                    if (overlayAlpha.value == 0f) {
                                        showControls()
                                    } else {
                                        hideControls()
                                    }
                                }
                            }
                        )
                    }
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    leftControlsContent()
                }

                playPauseContent(isPaused)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (duration != C.TIME_UNSET) {
                        val position = if (isSeeking.value) overrideSeekPosition.value else currentPosition
                        Text(
                            text = Util.getStringForTime(formatBuilder, formatter, position),
                            modifier = Modifier
                                .padding(start = 4.dp, end = 4.dp),
                            color = Color.White
                        )

                        // The callbacks run in this order: scrub moves only the label's override
                        // position. Start marks seeking, cancels auto-hide and forces the target
                        // alpha to 1 without a new timer, so the controls stay up for the whole
                        // drag. End clears seeking, restarts the timer and seeks unless canceled.
                        SimpleTimeBar(
                            Modifier.weight(weight = 1f),
                            currentPosition,
                            bufferedPosition,
                            duration,
                            timeBarStyle,
                            { seekPosition ->
                                overrideSeekPosition.value = seekPosition
                            },
                            { seekPosition ->
                                isSeeking.value = true
                                overrideSeekPosition.value = seekPosition
                                finishJobState.value?.cancel()
                                overlayAlpha.value = 1f
                            },
                            { seekPosition, canceled ->
                                isSeeking.value = false
                                // The value is read only while isSeeking is true, so resetting it
                                // has no visible effect.
                                overrideSeekPosition.value = 0L
                                showControls()
                                if (!canceled) {
                                    // A canceled drag leaves playback where it was; the label
                                    // falls back to the player's position.
                                    player.seekTo(seekPosition)
                                }
                            }
                        )

                        // The total duration goes through the same shared buffer as the position
                        // label.
                        Text(
                            text = Util.getStringForTime(formatBuilder, formatter, duration),
                            modifier = Modifier
                                .padding(start = 4.dp, end = 4.dp),
                            color = Color.White
                        )

                    } else if (liveStreamContent != null && playbackState != 0 && playbackState != 3) {
                        // With an unset duration, live content appears except in playback states 0
                        // and 3; in every other case a lone spacer keeps the right controls at the
                        // end.
                        liveStreamContent()
                        Spacer(modifier = Modifier.weight(weight = 1f))
                    } else {
                        Spacer(modifier = Modifier.weight(weight = 1f))
                    }

                    rightControlsContent?.invoke()
                }
            }

            // A sibling drawn after the overlay box, so it sits above it and ignores the overlay
            // alpha.
            centerControlsContent(fastSeekControlsState)

            // While hidden and not pinned, this transparent layer lies over the invisible overlay.
            // The first tap only shows the controls, instead of pressing a button the user cannot
            // see. The null indication means no ripple.
            if (overlayAlpha.value == 0f && !shouldShowControlsIndefinitely) {
                val interactionSource = remember { MutableInteractionSource() }
                Box(modifier = Modifier
                    .fillMaxSize()
                    .clickable(interactionSource, null) {
                        showControls()
                    })
            }
        }


    }
}
