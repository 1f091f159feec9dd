/*
 * Parses strings into dates using a given formatter, returning null instead of throwing when the
 * text does not match.
 */
package ro.telnotor.common.utils

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun String.toLocalDateTime(dateTimeFormatter: DateTimeFormatter) =
    runCatching { LocalDateTime.parse(this, dateTimeFormatter) }.getOrNull()

fun String.toLocalDate(dateTimeFormatter: DateTimeFormatter) =
    runCatching { LocalDate.parse(this, dateTimeFormatter) }.getOrNull()
