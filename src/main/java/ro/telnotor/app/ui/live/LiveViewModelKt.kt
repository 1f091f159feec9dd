/*
 * Formatting helpers for live schedule times and day labels.
 */
package ro.telnotor.app.ui.live

import android.content.Context

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

import ro.telnotor.app.R

/**
 * Shared 24-hour hours:minutes pattern, used for schedule item times.
 */
internal val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Returns null for a null day. Otherwise it builds a Romanian weekday, day and month label and
 * wraps it in the today or tomorrow string resource when the day matches.
 */
internal fun formatCurrentScheduleDay(
    context: Context,
    scheduleDay: LocalDate?,
): String? =
    scheduleDay
        ?.let {
            DateTimeFormatter
                .ofPattern("EEEE, d MMMM", Locale("ro", "RO"))
                .format(scheduleDay)
        }?.replaceFirstChar {
            // Raises the first letter, so the weekday starts with a capital.
            it.uppercase()
        }.let {
            // A null day equals neither today nor tomorrow, so it reaches the last branch and null
            // is returned.
            if (scheduleDay == LocalDate.now()) {
                context.getString(R.string.live_today, it)
            } else if (scheduleDay == LocalDate.now().plusDays(1)) {
                context.getString(R.string.live_tomorrow, it)
            } else {
                it
            }
        }
