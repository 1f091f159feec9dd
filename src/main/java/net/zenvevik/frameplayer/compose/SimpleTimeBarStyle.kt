/*
 * Holds the colors that SimpleTimeBar converts to ARGB ints and sets on its time bar at each
 * update.
 */
package net.zenvevik.frameplayer.compose

import androidx.compose.ui.graphics.Color

/**
 * Each default is an ARGB hex value whose top byte is alpha.
 */
data class SimpleTimeBarStyle(
    val scrubberColor: Color = Color(0xFFFFFFFF),
    val playedColor: Color = Color(0xFFFFFFFF),
    val bufferedColor: Color = Color(0xCCFFFFFF),
    val unplayedColor: Color = Color(0x33FFFFFF),
    val adMarkerColor: Color = Color(0xB2FFFF00),
    val playedAdMarkerColor: Color = Color(0x33FFFF00),
)
