/*
 * Thrown by initAccess when the response carries a non-null err.
 */
package ro.telnotor.common.api.endpoints

class PlaybackInitAccessApiException(
    message: String?
) : PlaybackAccessApiException(message)
