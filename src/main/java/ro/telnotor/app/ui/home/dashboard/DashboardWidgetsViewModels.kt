/*
 * Shared date formatters for dashboard widgets, plus a parser for event start times that tries
 * three formats in turn.
 */
package ro.telnotor.app.ui.home.dashboard

import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import ro.telnotor.app.appLocale

val dateFormatter = DateTimeFormatter.ofPattern("EEEE, d MMMM", appLocale)
val previewDateFormatter = DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", appLocale)
val videoLengthFormatter = DateTimeFormatter.ofPattern("HH:mm:ss", appLocale)
val videoYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy", appLocale)
val videoMonthFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM", appLocale)
/**
 * Unlike the other formatters, this one takes no locale; it is only the last fallback in
 * parseEventStartAt.
 */
private val eventSpaceDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
internal val eventTimeLabelFormatter: DateTimeFormatter =
  DateTimeFormatter.ofPattern("EEEE, d MMM HH:mm", appLocale)

private const val TOP10_DEFAULT_CARD_START_OFFSET_PX = 60
private const val TOP10_FIRST_CARD_START_OFFSET_PX = 34
private const val TOP10_TENTH_CARD_START_OFFSET_PX = 90

// Tries zoned ISO, local ISO, then "yyyy-MM-dd HH:mm:ss"; null if none match.
internal fun parseEventStartAt(startAt: String): LocalDateTime? {
  // Each runCatching turns a parse exception into null, so ?: moves on to the next format; a zoned
  // value keeps its local clock time, and its offset is dropped rather than converted.
  return runCatching { ZonedDateTime.parse(startAt).toLocalDateTime() }.getOrNull()
    ?: runCatching { LocalDateTime.parse(startAt) }.getOrNull()
    ?: runCatching { LocalDateTime.parse(startAt, eventSpaceDateFormatter) }.getOrNull()
}
