/*
 * Declares shared Compose color constants, several of which feed the light palette in the theme.
 */
package ro.telnotor.app.ui.theme

import androidx.compose.ui.graphics.Color

val Primary = Color(0xFF161616)
val Teal200 = Color(0xFF03DAC5)
val White = Color(0xFFFFFFFF)
val Gradient1  = Color(0xFF161616)
val Gradient2  = Color(0x33161616)
val Gradient3  = Color(0x00000000)
val Gradient4  = Color(0x99161616)
val Top10RankFill = Color(0x80161616)
/**
 * Aliases White, so changing White changes this stroke too.
 */
val Top10RankStroke = White
