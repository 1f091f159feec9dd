/*
 * Wraps composable content in MaterialTheme with one fixed light palette, plus the shared
 * Typography and Shapes.
 */
package ro.telnotor.app.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Background and surface both reuse Primary, and White serves as the primary variant.
 */
private val LightColorPalette = lightColors(
    primary = Primary,
    primaryVariant = White,
    secondary = Teal200,
    background = Primary,
    surface = Primary,
)

/**
 * The same palette is applied no matter what the system settings are.
 */
@Composable
fun TelnoTorTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
