/*
 * Describes a video tied to a show by showId; description, publishDate, length, progress and
 * trailerGuid may be null.
 */
package ro.telnotor.common.models

import java.time.LocalDateTime

data class Video(
    val id: Long,
    val title: String,
    val description: String?,
    val thumbnail: String,
    val publishDate: LocalDateTime?,
    val showId: Long,
    val length: String?,
    val progress: Double?,
    val guid: String,
    val exclusive: Boolean,
    val free: Boolean,
    val trailerGuid: String? = null
)
