/*
 * Resize modes whose values are passed to AspectRatioFrameLayout.setResizeMode.
 */
package net.zenvevik.frameplayer.player

enum class VideoResizeMode(val value: Int) {
    FIT(0),
    FIXED_WIDTH(1),
    FIXED_HEIGHT(2),
    FILL(3),
    ZOOM(4)
}
