package ro.telnotor.common.player

/**
 * Ad insertion strategy attached to a playback stream.
 */
sealed interface StreamAdConfig {
    /**
     * Client-side VAST ad tag configuration.
     */
    data class Vast(val adTagUri: String) : StreamAdConfig

    /**
     * Server-side DAI configuration.
     */
    data class Dai(
        val assetKey: String,
        val streamType: DaiStreamType
    ) : StreamAdConfig
}
