/*
 * Immutable value class describing a show with optional images, its videos and latest video, and a
 * favorite id; most fields have defaults, so callers can leave them out.
 */
package ro.telnotor.common.models

import java.time.LocalDateTime

/**
 * videos defaults to an empty list, but the type still lets callers pass null.
 */
data class Show(
    val id: Long,
    val name: String?,
    val slug: String,
    val image: String?,
    val imageShort: String? = null,
    val portraitImage: String? = null,
    val landscapeImage: String? = null,
    val logo: String? = null,
    val description: String?,
    val lastVideoDate: LocalDateTime?,
    val videos: List<Video>? = emptyList(),
    val favoriteShowId: Long? = null,
    val lastVideo: Video? = null,
    val trailerGuid: String? = null,
    val releaseText: String? = null
)
