/*
 * Turns a Video into display-ready values for a dashboard video item, computing every derived
 * field once at construction. Publish dates pass through getFormattedDate with several formatters
 * to give display, preview, year and month strings. A missing date gives empty strings, or null
 * for the year and month filters. getVideoLength parses and rounds the length into localized hour
 * and minute text.
 */
package ro.telnotor.app.ui.home.dashboard

import android.content.Context
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import ro.telnotor.app.R
import ro.telnotor.common.models.Video

data class VideoItemViewModel(
    val context: Context,
    val video: Video,
    val showName: String?
) {
    val id: Long = video.id
    val title: String = video.title
    val description: String = video.description?.trim().orEmpty()
    /**
     * An empty thumbnail string is stored as null.
     */
    val thumbnail: String? = video.thumbnail.ifEmpty { null }
    val guid: String = video.guid
    val showId: Long = video.showId
    val isFree: Boolean = video.free
    /**
     * Divides the percentage by 100, so 50 becomes 0.5f; a null progress gives 0f.
     */
    val progress: Float = video.progress?.toFloat()?.div(100f) ?: 0f
    val exclusive: Boolean = video.exclusive
    val publishDate: LocalDateTime? = video.publishDate
    val date: String =
        video.publishDate?.let { date -> getFormattedDate(date, dateFormatter) }.orEmpty()
    private val previewDate: String =
        video.publishDate?.let { date -> getFormattedDate(date, previewDateFormatter) }.orEmpty()
    val previewDateInfo: String = previewDate.ifEmpty { "" }
    val length: String = video.length?.let {
        getVideoLength(it)
    }.orEmpty()
    val yearFilter: String? = video.publishDate?.let { date ->
        getFormattedDate(date, videoYearFormatter, upperCase = false)
    }
    val monthFilter: String? = video.publishDate?.let { date ->
        getFormattedDate(date, videoMonthFormatter)
    }

    /**
     * Returns an empty string when the text before the first dot cannot be parsed. Otherwise it
     * joins the hour and minute texts with a space, leaving out either one when it is zero.
     */
    private fun getVideoLength(videoLength: String): String {
        val info = StringBuilder("")
        val time = runCatching {
            LocalTime.parse(videoLength.substringBefore("."), videoLengthFormatter)
        }.getOrNull() ?: return ""

        var (minute, hour) = time.minute to time.hour

        // Round to the nearest minute
        if (time.second > 30) {
            // Seconds above 30 round up; exactly 30 seconds round down.
            minute++
        }

        // Carries a rounded-up minute into the hour: 1:59:45 becomes 2 hours and 0 minutes, so
        // only the hours text is shown.
        if (minute == 60) {
            hour++
            minute = 0
        }

        if (hour > 0) {
            info.append(
                context.resources.getQuantityString(
                    R.plurals.show_details_episode_length_hours,
                    hour,
                    hour
                )
            )
        }

        if (minute > 0) {
            val minuteText = context.resources.getQuantityString(
                R.plurals.show_details_episode_length_minutes,
                minute,
                minute
            )
            if (info.isNotEmpty()) info.append(" $minuteText")
            else info.append(minuteText)
        }

        return info.toString()
    }

    private fun getFormattedDate(
        date: LocalDateTime,
        formatter: DateTimeFormatter,
        upperCase: Boolean = true
    ): String {
        // Uppercases only the first character, using the root locale. An empty result is returned
        // unchanged.
        return if (upperCase) {
            var dateFormatted = formatter.format(date)
            if (dateFormatted.isNotEmpty())
                dateFormatted = "${dateFormatted[0]}".uppercase(Locale.ROOT) + dateFormatted.substring(1)

            return dateFormatted
        } else {
            formatter.format(date)
        }
    }
}
