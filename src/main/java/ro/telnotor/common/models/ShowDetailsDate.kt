/*
 * Pairs a year label with the month entries listed under it.
 */
package ro.telnotor.common.models

data class ShowDetailsDate(
    val year: String,
    val dates: List<ShowDetailsMonth>
)
