/*
 * Holds a ratio value next to a width and height; nothing here checks that they agree.
 */
package ro.telnotor.common.player

data class PlayerAspectRatio(
    val ratio: Float,
    val width: Int,
    val height: Int
)
