/*
 * Lists three DRM schemes, each paired with its lowercase scheme string.
 */
package net.zenvevik.frameplayer.player

enum class DrmScheme(val scheme: String) {
    WIDEVINE("widevine"),
    PLAYREADY("playready"),
    CLEARKEY("clearkey")
}
