package ro.telnotor.app.ui.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp

/**
 * Draws the brush over the content.
 */
fun Modifier.withGradient(brush: Brush): Modifier = drawWithContent {
    drawContent()
    drawRect(brush)
}

/**
 * Widens the element by margin on each side beyond its parent's width, so an item of a padded list
 * reaches the screen edges.
 */
fun Modifier.wrapWidth(margin: Dp): Modifier = layout { measurable, constraints ->
    val extra = margin.roundToPx()
    val width = constraints.maxWidth + 2 * extra
    val placeable = measurable.measure(constraints.copy(minWidth = width, maxWidth = width))
    layout(constraints.maxWidth, placeable.height) { placeable.place(-extra, 0) }
}
