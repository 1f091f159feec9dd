/*
 * Immutable value class; date and reminderId are nullable, so either may be absent.
 */
package ro.telnotor.common.models

import java.time.LocalDateTime

data class Schedule(
    val id: Long,
    val name: String,
    val date: LocalDateTime?,
    val reminderId: Long?,
)
