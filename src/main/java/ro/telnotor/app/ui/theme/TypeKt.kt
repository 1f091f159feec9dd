package ro.telnotor.app.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * White text in the bundled Red Hat Display weights, since every screen is drawn on the dark
 * Primary background. Callers set their own sizes on top of these.
 */
val Typography = Typography(
    defaultFontFamily = FontFamily.redHatDisplay,
    h1 = TextStyle(color = White, fontSize = 22.sp, fontWeight = FontWeight.Bold),
    h2 = TextStyle(color = White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
    h3 = TextStyle(color = White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
    body1 = TextStyle(color = White, fontSize = 14.sp, fontWeight = FontWeight.Medium),
    button = TextStyle(color = White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
)
