/*
 * Bundles an aspect ratio value with an integer width and height.
 */
package net.zenvevik.frameplayer.player

data class AspectRatio(
    val ratio: Float,
    val width: Int,
    val height: Int,
)
