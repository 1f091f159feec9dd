/*
 * Two DAI setups: Live with an asset key, or Vod with IDs.
 */
package net.zenvevik.frameplayer.player

sealed class DaiConfig {
    data class Live(val assetKey: String) : DaiConfig()
    data class Vod(val contentSourceId: String, val videoId: String) : DaiConfig()
}
