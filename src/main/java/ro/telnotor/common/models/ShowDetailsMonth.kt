/*
 * Holds one month entry as a key string and a label.
 */
package ro.telnotor.common.models

data class ShowDetailsMonth(
    val key: String,
    val month: String
)
