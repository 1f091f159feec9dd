/*
 * Top and bottom control insets in pixels, both defaulting to zero.
 */
package ro.telnotor.common.player

data class PlayerControlInsets(
    val topPx: Int = 0,
    val bottomPx: Int = 0
)
