package ro.telnotor.app.ui.views

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class Border(val size: Dp, val color: Color)

/**
 * Draws the border as a line along the top edge, behind the content.
 */
fun Modifier.customBorder(top: Border): Modifier = drawBehind {
    val width = top.size.toPx()
    drawLine(top.color, Offset(0f, width / 2), Offset(size.width, width / 2), width)
}
