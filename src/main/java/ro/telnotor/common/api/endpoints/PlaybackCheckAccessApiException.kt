/*
 * Thrown by checkAccess when the response carries a non-null err.
 */
package ro.telnotor.common.api.endpoints

class PlaybackCheckAccessApiException(
    message: String?
) : PlaybackAccessApiException(message)
