package net.zenvevik.frameplayer.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.TimeBar

/**
 * A Composable wrapper for the TimeBar.
 *
 * @param modifier Where to place and how to move the time bar.
 * @param position The current playback position, in milliseconds.
 * @param bufferedPosition The current buffer position, in milliseconds.
 * @param duration The total video duration, in milliseconds.
 * @param onScrubMove A callback for periodic updates to the position while moving the time bar.
 * @param onScrubStart A callback that is fired when the user starts seeking.
 * @param onScrubStop A callback that is fired when the user stops seeking.
 */
@Composable
@OptIn(UnstableApi::class)
fun SimpleTimeBar(
    modifier: Modifier = Modifier,
    position: Long,
    bufferedPosition: Long,
    duration: Long,
    style: SimpleTimeBarStyle = SimpleTimeBarStyle(),
    onScrubMove: (position: Long) -> Unit,
    onScrubStart: (position: Long) -> Unit,
    onScrubStop: (position: Long, canceled: Boolean) -> Unit,
) {
    // The listener is created only once, so it reads the latest callbacks through these states.
    val updatedOnScrubMove by rememberUpdatedState(onScrubMove)
    val updatedOnScrubStart by rememberUpdatedState(onScrubStart)
    val updatedOnScrubStop by rememberUpdatedState(onScrubStop)

    // Without keys, remember keeps this one listener for the composable's lifetime; capturing
    // onScrubMove and the others directly would keep calling the first lambdas passed in.
    val listener = remember {
        object : TimeBar.OnScrubListener {
            override fun onScrubMove(
                timeBar: TimeBar,
                position: Long
            ) {
                updatedOnScrubMove(position)
            }

            override fun onScrubStart(
                timeBar: TimeBar,
                position: Long
            ) {
                updatedOnScrubStart(position)
            }

            override fun onScrubStop(
                timeBar: TimeBar,
                position: Long,
                canceled: Boolean
            ) {
                // canceled is passed through unchanged so callers can tell an aborted scrub from a
                // completed one.
                updatedOnScrubStop(position, canceled)
            }
        }
    }

    // update reruns on recomposition, pushing new position, buffer, duration and style values into
    // the existing view instead of recreating it.
    AndroidView(
        factory = { context ->
            androidx.media3.ui.DefaultTimeBar(context).apply {
                // The listener is attached only in factory, which runs once per view; adding it in
                // update would register a duplicate on every recomposition.
                addListener(listener)
            }
        },
        modifier = modifier,
        update = { view ->
            view.setPosition(position)
            view.setBufferedPosition(bufferedPosition)
            view.setDuration(duration)

            view.setScrubberColor(style.scrubberColor.toArgb())
            view.setAdMarkerColor(style.adMarkerColor.toArgb())
            view.setPlayedAdMarkerColor(style.playedAdMarkerColor.toArgb())
            view.setPlayedColor(style.playedColor.toArgb())
            view.setBufferedColor(style.bufferedColor.toArgb())
            view.setUnplayedColor(style.unplayedColor.toArgb())
        }
    )
}
