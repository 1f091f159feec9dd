package ro.telnotor.common.player

/**
 * Mux analytics configuration for one stream.
 */
data class StreamMuxConfig(
    val enabled: Boolean,
    val cdn: String? = null
)
