/*
 * Draws a spinner in the accent colour: ProgressOverlay layers it centred over its content inside
 * a Box filled with the background colour, while Loader is the bare spinner taking the caller's
 * modifier.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import ro.telnotor.app.R

@Composable
fun ProgressOverlay(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    backgroundColor: Color = colorResource(R.color.bg_main),
    content: @Composable () -> Unit
) {
    Box(modifier.background(color = backgroundColor)) {
        content()
        // The spinner is emitted after content, so it is drawn on top of it while isLoading is
        // true.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.accent)
            )
        }
    }
}

@Composable
fun Loader(modifier: Modifier = Modifier) {
    CircularProgressIndicator(
        modifier = modifier,
        color = colorResource(id = R.color.accent)
    )
}
