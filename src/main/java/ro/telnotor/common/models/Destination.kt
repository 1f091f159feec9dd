/*
 * Pairs a required destination string with nullable guid and slug values.
 */
package ro.telnotor.common.models

data class Destination(
    val destination: String,
    val guid: String?,
    val slug: String?
)
