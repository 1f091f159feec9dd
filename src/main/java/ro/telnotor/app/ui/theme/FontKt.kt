/*
 * Adds a bundled display font family as an extension on FontFamily's companion, mapping three font
 * resources to their weights.
 */
package ro.telnotor.app.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import ro.telnotor.app.R

/**
 * The lazy delegate builds the family once on first read, then returns that same instance.
 */
val FontFamily.Companion.redHatDisplay by lazy {
    FontFamily(
        Font(R.font.redhatdisplay_bold, FontWeight.Bold),
        Font(R.font.redhatdisplay_medium, FontWeight.Medium),
        Font(R.font.redhatdisplay_semibold, FontWeight.SemiBold),
    )
}
