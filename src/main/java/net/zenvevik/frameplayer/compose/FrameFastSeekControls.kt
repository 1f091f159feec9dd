/*
 * Draws a fast-seek overlay for a player. The row is split into two equal halves: rewind feedback
 * goes on the left and forward feedback on the right, and each shows only while the shared state
 * reports that direction. rememberFastSeekControlsState builds the state and remembers it per
 * player and coroutine scope. FrameFastSeekControls then reads the state's direction and amount
 * each time it recomposes. Each content slot receives the amount in milliseconds, and the default
 * slots show an animated icon above that amount in whole seconds.
 */
package net.zenvevik.frameplayer.compose

import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import net.zenvevik.frameplayer.R
import net.zenvevik.frameplayer.player.StreamPlayer

private const val DEFAULT_SEEK_INCREMENT = 10000L
private const val FAST_SEEK_TOUCH_DELAY = 800L

@Composable
public fun rememberFastSeekControlsState(player: StreamPlayer): FastSeekControlsState {
    val scope = rememberCoroutineScope()
    // Keying on both player and scope means a different player gets a fresh state, not one still
    // bound to the previous player.
    return remember(player, scope) {
        FastSeekControlsState(coroutineScope = scope, player = player)
    }
}

@Composable
public fun FrameFastSeekControls(
    controlsState: FastSeekControlsState,
    modifier: Modifier = Modifier,
    rewindContent: @Composable (Long) -> Unit = { duration -> Rewind(millis = duration) },
    forwardContent: @Composable (Long) -> Unit = { duration -> Forward(millis = duration) },
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both boxes take weight 1f, so each always owns half the row, and rewind stays centred on
        // the left even when forward is hidden.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // When the direction is not REWIND this Box stays empty but keeps its half, so the
            // forward side never shifts position.
            if (controlsState.fastSeekDirection == FastSeekDirection.REWIND) {
                rewindContent(controlsState.fastSeekAmount)
            }
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            if (controlsState.fastSeekDirection == FastSeekDirection.FORWARD) {
                forwardContent(controlsState.fastSeekAmount)
            }
        }
    }
}

@Composable
internal fun Rewind(millis: Long) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AnimationListProgress(iconRes = R.drawable.rewind)
        Text(
            text = stringResource(R.string.seek_duration, millis / 1000),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.White
        )
    }
}

@Composable
internal fun Forward(millis: Long) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AnimationListProgress(iconRes = R.drawable.fast_foward)
        Text(
            text = stringResource(R.string.seek_duration, millis / 1000),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.White
        )
    }
}

@Composable
private fun AnimationListProgress(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int
) {
    // The factory creates the ProgressBar, and update puts it in indeterminate mode with the
    // iconRes drawable, so the icon runs as an endless animation rather than showing progress.
    AndroidView(
        factory = { context ->
            ProgressBar(context)
        },
        modifier = modifier,
        update = {
            it.isIndeterminate = true
            it.indeterminateDrawable = ContextCompat.getDrawable(it.context, iconRes)
        }
    )
}
