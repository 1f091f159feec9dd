/*
 * Builds brushes that fade content into the main background, a moving shimmer brush for
 * placeholders, and two fixed gradients from theme colors. The overlays and the shimmer read
 * colors from resources, so they must be called during composition. The shimmer brush is rebuilt
 * whenever its animated offset changes.
 */
package ro.telnotor.app.ui.views

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource

import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.Gradient1
import ro.telnotor.app.ui.theme.Gradient2
import ro.telnotor.app.ui.theme.Gradient3
import ro.telnotor.app.ui.theme.Gradient4

@Composable
fun GradientOverlay(modifier: Modifier, toTop: Boolean = true) {
    // The page background sits at both ends with transparent between, so content fades at both
    // edges and stays clear in the middle.
    val colors = listOf(
        colorResource(R.color.bg_main),
        colorResource(R.color.transparent),
        colorResource(R.color.transparent),
        colorResource(R.color.bg_main)
    )

    Box(modifier.background(
        when(toTop) {
            true -> Brush.verticalGradient(colors)
            false -> Brush.horizontalGradient(colors)
        }
    ))
}

/**
 * startColor and endColor are color resource ids, not color values, and they blend from top to
 * bottom.
 */
@Composable
fun GradientOverlay(modifier: Modifier, startColor: Int, endColor: Int) {
    val colors = listOf(
        colorResource(startColor),
        colorResource(endColor)
    )

    Box(modifier.background(Brush.verticalGradient(colors)))
}

@Composable
fun animatedShimmer(): Brush {
    val colors = listOf(
        colorResource(R.color.bg_shimmer),
        colorResource(R.color.shimmer_accent),
        colorResource(R.color.bg_shimmer)
    )

    val transition = rememberInfiniteTransition()
    // Runs from 0 to 1000 over 2000 ms, then reverses, so the highlight sweeps out and back
    // instead of jumping to the start.
    val animatedShimmer = transition.animateFloat(
        initialValue = 0f, targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Reading the state here makes the caller recompose as it animates. For example, at 500 the
    // gradient runs diagonally from the origin to (500, 500).
    val value = animatedShimmer.value
    return Brush.linearGradient(
        colors,
        start = Offset.Zero,
        end = Offset(value, value)
    )
}

/**
 * Over a still image: a light tint at the top, clear in the middle, then fading into the Primary
 * background at the bottom, so the image runs into the page below it.
 */
val highlightGradient = Brush.verticalGradient(listOf(Gradient2, Gradient3, Gradient4, Gradient1))

/**
 * Over a playing trailer: clear for most of its height, darkening to 60% at the bottom edge.
 */
val trailerGradient = Brush.verticalGradient(listOf(Gradient3, Gradient3, Gradient4))
