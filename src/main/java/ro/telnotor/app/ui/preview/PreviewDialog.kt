/*
 * Shows caller-supplied content in a modal dialog, inside a rounded, bordered card whose column
 * scrolls when the content is taller than the screen. The caller shows or hides the dialog by
 * composing it or not, and closes it from onDismissRequest, which by default does nothing.
 */
package ro.telnotor.app.ui.preview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ro.telnotor.app.R

/**
 * backgroundColor has no default, so it must always be passed; the border default reads a color
 * resource during composition.
 */
@Composable
fun PreviewDialog(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    shape: Shape = RoundedCornerShape(12.dp),
    backgroundColor: Color,
    border: BorderStroke = BorderStroke(1.dp, colorResource(R.color.bg_preview_border)),
    onDismissRequest: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // Turning off the platform default width lets the caller's modifier set the card width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        // The 24dp padding keeps the card off the screen's top and bottom edges.
        Card(
            modifier = modifier
                .padding(top = 24.dp, bottom = 24.dp),
            shape = shape,
            backgroundColor = backgroundColor,
            border = border
        ) {
            // The remembered scroll state keeps the scroll position across recompositions.
            Column(
                modifier = Modifier
                    .verticalScroll(
                        rememberScrollState()
                    ),
                verticalArrangement = verticalArrangement,
                content = content)
        }
    }
}
