/*
 * Enumerates the two DAI stream kinds, Live and Vod, as enum constants.
 */
package ro.telnotor.common.player

enum class DaiStreamType {
    Live,
    Vod
}
