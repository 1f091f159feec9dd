/*
 * Defines the large bold Red Hat Display style for top-10 rank numbers, with a soft drop shadow.
 */
package ro.telnotor.app.ui.views

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ro.telnotor.app.ui.theme.redHatDisplay

/**
 * The negative x and positive y offsets move the 60%-opaque black shadow 3 px left and 3 px down,
 * with a blur radius of 10.
 */
private val Top10RankShadow = Shadow(
    color = Color.Black.copy(alpha = 0.60f),
    offset = Offset(x = -3f, y = 3f),
    blurRadius = 10f
)

val Top10RankBaseStyle = TextStyle(
    fontFamily = FontFamily.redHatDisplay, fontSize = 60.sp, fontWeight = FontWeight.Bold, shadow = Top10RankShadow)
