/*
 * Describes one playable item: source, MIME type, ads, DRM and start position.
 */
package net.zenvevik.frameplayer.player

interface Stream {
    val title: String?
    val mimeType: String?
    val uri: String?
    val adTagUri: String?
    val drmConfig: DrmConfig?
    val startPosition: Long
    val daiConfig: DaiConfig?
}
