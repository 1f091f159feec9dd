/*
 * Source kinds; type is the string sent to the access API.
 */
package ro.telnotor.common.services

enum class PlaybackAccessSourceType(val type: String) {
    LIVE("LIVE"),
    VOD("VOD")
}
