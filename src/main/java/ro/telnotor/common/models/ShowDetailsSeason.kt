/*
 * Describes one season by id, slug and name, with its dates grouped by year.
 */
package ro.telnotor.common.models

data class ShowDetailsSeason(
    val id: Long,
    val slug: String,
    val name: String,
    val dates: List<ShowDetailsDate>
)
