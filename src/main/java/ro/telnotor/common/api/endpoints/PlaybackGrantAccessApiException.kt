/*
 * Thrown by grantAccess when the response carries a non-null err.
 */
package ro.telnotor.common.api.endpoints

class PlaybackGrantAccessApiException(
    message: String?
) : PlaybackAccessApiException(message)
