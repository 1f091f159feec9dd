/*
 * Surface kinds whose type values match FramePlayerPlaybackView's surface constants.
 */
package net.zenvevik.frameplayer.player

enum class VideoSurfaceType(val type: Int) {
    SURFACE_VIEW(1),
    TEXTURE_VIEW(2)
}
