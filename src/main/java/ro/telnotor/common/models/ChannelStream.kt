/*
 * Holds a stream url with nullable drmUrl, drmProxy and daiAssetKey values.
 */
package ro.telnotor.common.models

data class ChannelStream(
    val url: String,
    val drmUrl: String?,
    val drmProxy: String?,
    val daiAssetKey: String?
)
