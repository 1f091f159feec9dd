/*
 * Forwards show, detail, recommendation and rating calls to ShowsApi unchanged. getShowVideos
 * turns optional year and month strings into a "start|end" publish interval formatted to the
 * minute, or sends null when neither is given.
 */
package ro.telnotor.common.services

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.ImageType
import ro.telnotor.common.api.endpoints.ShowsApi
import ro.telnotor.common.api.endpoints.VideosPagination
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.ShowDetails

/**
 * Minute precision: the seconds set on interval ends are dropped, so an end prints as 23:59.
 */
private val publishIntervalFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd' 'HH:mm")

@Singleton
class ShowsService @Inject constructor(
    private val showsApi: ShowsApi
) {

    suspend fun getShowBySlug(slug: String): Show {
        return showsApi.getShowBySlug(slug)
    }

    suspend fun getShowById(id: Long): Show {
        return showsApi.getShowById(id)
    }

    suspend fun getRecommendedShows(id: Long): List<Show> {
        return showsApi.getRecommendedShows(id, ImageType.THUMBNAIL)
    }

    suspend fun getShowDetails(slug: String): ShowDetails {
        return showsApi.getShowDetails(slug)
    }

    // year and month are parsed with toInt, so a non-numeric string throws NumberFormatException,
    // and a month outside 1..12 throws DateTimeException.
    suspend fun getShowVideos(
        showId: Long,
        active: Char = 'Y',
        year: String?,
        month: String?,
        pageNumber: Int,
        pageSize: Int,
    ) : VideosPagination {

        val year = year?.toInt()
        val month = month?.toInt()

        val publishIntervalStart: LocalDateTime?
        val publishIntervalEnd: LocalDateTime?

        if (year != null && month != null) {
            // Example: year "Y" and month "2" in a non-leap year give 28 days and "Y-02-01
            // 00:00|Y-02-28 23:59".
            val days = LocalDate.of(year, month, 1).lengthOfMonth()
            // selected year + month
            publishIntervalStart = LocalDateTime.of(year, month, 1, 0, 0, 0)
            publishIntervalEnd = LocalDateTime.of(year, month, days, 23, 59, 59)
        } else if (year != null && month == null) {
            // selected year
            publishIntervalStart = LocalDateTime.of(year, 1, 1, 0, 0, 0)
            // A year alone covers the whole year: "Y-01-01 00:00|Y-12-31 23:59".
            publishIntervalEnd = LocalDateTime.of(year, 12, 31, 23, 59, 59)
        } else if (year == null && month != null) {
            // A month alone spans from that month in 1970 to the same month of the current year,
            // so every month in between is included. The month length comes from the current year,
            // which matters only for February.
            val days = LocalDate.of(LocalDate.now().year, month, 1).lengthOfMonth()
            // selected month
            publishIntervalStart = LocalDateTime.of(1970, month, 1, 0, 0, 0)
            publishIntervalEnd = LocalDateTime.of(LocalDate.now().year, month, days, 23, 59, 59)
        } else {
            // With neither given, the API receives a null interval.
            publishIntervalStart = null
            publishIntervalEnd = null
        }

        return showsApi.getShowVideos(
            showId,
            active,
            if (publishIntervalStart != null && publishIntervalEnd !=null) {
                "${publishIntervalFormatter.format(publishIntervalStart)}|${publishIntervalFormatter.format(publishIntervalEnd)}"
            }
            else {
                null
            },
            pageNumber,
            pageSize
        )
    }

    suspend fun getShowRating(showId: Long): Int? {
        return showsApi.getShowRating(showId)
    }

    suspend fun addShowRating(showId: Long, rating: Int) {
        return showsApi.addShowRating(showId, rating)
    }
}
