/*
 * Lists the highlighted show kinds, each bound to a lowercase string value.
 */
package ro.telnotor.common.models

enum class HighlightedShowType(val value: String) {
    SHOW("show"),
    CHANNEL("channel"),
    VIDEO("video")
}
