/*
 * Shows the player's native playback view inside Compose and stacks a black cover, an optional
 * overlay, the controls and a loading indicator over it, driven by the player's state flows. The
 * composable creates one FramePlayerPlaybackView per context and keeps it attached to the player
 * while that view is in the composition. It sizes the view with getDimensionsForResizeMode from
 * the layout constraints and the stream's aspect ratio. Children of the box draw in order, so each
 * later child sits above the earlier ones.
 */
package net.zenvevik.frameplayer.compose

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.math.abs
import kotlin.Pair
import net.zenvevik.frameplayer.player.FramePlayerPlaybackView
import net.zenvevik.frameplayer.player.StreamPlayer
import net.zenvevik.frameplayer.player.VideoResizeMode
import net.zenvevik.frameplayer.player.VideoSurfaceType

private fun getDimensionsForResizeMode(
    resizeMode: VideoResizeMode,
    aspectRatio: Float,
    width: Int,
    height: Int
): Pair<Int, Int> {
    val viewAspectRatio = width.toFloat() / height
    // A positive value means the video is wider than the view. For a 16:9 video in a 1000x1000
    // view, 1.778 / 1.0 - 1 gives about 0.778.
    val aspectDeformation = aspectRatio / viewAspectRatio - 1

    // No visible distortion, size does not matter
    if (abs(aspectDeformation) <= 0.01f) {
        // A mismatch of 1% or less uses the whole view box unchanged.
        return width to height
    }

    var resultWidth = width
    var resultHeight = height

    when (resizeMode) {
        VideoResizeMode.FIXED_WIDTH -> resultHeight = (width / aspectRatio).toInt()
        VideoResizeMode.FIXED_HEIGHT -> resultWidth = (height * aspectRatio).toInt()

        // FIT keeps the limiting side. In the 16:9, 1000x1000 example the width stays and the
        // height becomes 1000 / 1.778 = 562, giving 1000x562.
        VideoResizeMode.FIT ->
            if (aspectDeformation > 0) {
                resultHeight = (width / aspectRatio).toInt()
            } else {
                resultWidth = (height * aspectRatio).toInt()
            }

        // ZOOM grows the other side past the view so it is fully covered. The same example gives
        // 1000 * 1.778 = 1777, so 1777x1000.
        VideoResizeMode.ZOOM ->
            if (aspectDeformation > 0) {
                resultWidth = (height * aspectRatio).toInt()
            } else {
                resultHeight = (width / aspectRatio).toInt()
            }

        // FILL keeps the view size and stretches the picture.
        VideoResizeMode.FILL -> {}
    }
    return resultWidth to resultHeight
}

@Composable
fun FramePlayerView(
    modifier: Modifier = Modifier,
    player: StreamPlayer,
    surfaceType: VideoSurfaceType = VideoSurfaceType.SURFACE_VIEW,
    resizeMode: VideoResizeMode = VideoResizeMode.FIT,
    overlay: (@Composable BoxScope.() -> Unit)? = null,
    loadingContent: @Composable () -> Unit = {
        CircularProgressIndicator(
            color = Color.Gray,
            modifier = Modifier.size(48.dp)
        )
    },
    controls: @Composable BoxScope.() -> Unit = {
        FramePlayerControls(player = player)
    }
) {
    // In inspection mode (previews) nothing is drawn, and the player is neither read nor attached.
    if (LocalInspectionMode.current) return

    val context = LocalContext.current
    val density = LocalDensity.current

    val playerState by player.stateFlow.collectAsState()
    val isPaused by player.isPausedFlow.collectAsState()
    val firstFrameRendered by player.firstFrameRenderedFlow.collectAsState()
    val castEnabled by player.castEnabledFlow.collectAsState()

    // Loading shows only in state 1 while not paused. The overlay shows in states 0 or 3, or while
    // casting.
    val showLoading = playerState == 1 && !isPaused
    val showOverlay = playerState == 0 || playerState == 3 || castEnabled
    // Hide the video surface until a frame is available or while the overlay is shown
    val showBlackBackground = showOverlay || !firstFrameRendered
    val aspectRatio by player.aspectRatioFlow.collectAsState()

    // The view is rebuilt only when the context changes. Later changes to surfaceType or
    // resizeMode do not reach this view instance.
    val view = remember(context) {
        FramePlayerPlaybackView(surfaceType, resizeMode, context).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    // The view is attached when it enters the composition and detached from that same instance
    // when it leaves or is replaced.
    DisposableEffect(view) {
        player.attach(view)
        onDispose {
            player.detach(view)
        }
    }

    BoxWithConstraints(modifier, Alignment.Center) {
        // Recomputed only when the aspect ratio, constraints or resize mode change. Pixel results
        // are turned into dp so Modifier.size matches them.
        val (width, height) = remember(aspectRatio, constraints, resizeMode) {
            getDimensionsForResizeMode(
                resizeMode,
                aspectRatio.ratio,
                constraints.maxWidth,
                constraints.maxHeight
            ).let { (resultWidth, resultHeight) ->
                with(density) { resultWidth.toDp() to resultHeight.toDp() }
            }
        }

        // The factory returns the remembered view, so recomposition reuses it rather than creating
        // another.
        AndroidView(
            factory = { view },
            modifier = Modifier.size(width, height)
        )

        // Placed after the AndroidView so it hides the video surface.
        if (showBlackBackground) {
            Box(modifier = Modifier
                .matchParentSize()
                .background(Color.Black))
        }

        // Composed only when an overlay is given and the state calls for it.
        overlay?.let {
            if (showOverlay) {
                Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopStart) {
                    it(this)
                }
            }
        }

        // Controls are always composed, above any overlay.
        controls()

        // loadingContent has no BoxScope, so the box's center alignment places it.
        if (showLoading) {
            loadingContent()
        }
    }
}
