/*
 * Sealed base for err-field failures from the playback access endpoints.
 */
package ro.telnotor.common.api.endpoints

sealed class PlaybackAccessApiException(
    message: String?
) : RuntimeException(message)
