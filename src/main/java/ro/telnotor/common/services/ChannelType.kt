/*
 * Categories of channels: other, sport, TV and favorites.
 */
package ro.telnotor.common.services

enum class ChannelType {
    OTHER,
    SPORT,
    TV,
    FAVORITE
}
