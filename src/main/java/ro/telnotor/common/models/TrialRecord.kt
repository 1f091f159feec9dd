/*
 * Pairs a record id and a user id with a count of used seconds.
 */
package ro.telnotor.common.models

data class TrialRecord(
    val id: Long,
    val userId: Long,
    val usedSeconds: Long
)
