/*
 * Pairs one page of shows with the server's total page count.
 */
package ro.telnotor.common.api.endpoints

import ro.telnotor.common.models.Show

data class ShowsPagination(
    val shows: List<Show>,
    val totalPages: Int,
)
