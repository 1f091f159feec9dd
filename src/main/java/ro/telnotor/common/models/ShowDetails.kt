/*
 * Holds everything needed to present one show as a single immutable value: images, description,
 * trailers, recommendations, ratings, genres, availability, and dates grouped by year, both across
 * the show and per season.
 */
package ro.telnotor.common.models

import java.time.LocalDateTime

import ro.telnotor.common.api.endpoints.ShowAvailability

/**
 * Defaults let callers omit most lists and ids; trailers and recommendations default to empty but
 * may still be null, while seasons and dates are never null.
 */
data class ShowDetails(
    val id: Long,
    val name: String?,
    val slug: String,
    val squareImage: String?,
    val portraitImage: String? = null,
    val landscapeImage: String? = null,
    val logo: String? = null,
    val description: String?,
    val lastVideoDate: LocalDateTime?,
    val trailers: List<Video>? = emptyList(),
    val recommendations: List<Show>? = emptyList(),
    val trailerGuid: String?,
    val thumbnail: String?,
    val favoriteShowId: Long? = null,
    val seasons: List<ShowDetailsSeason> = emptyList(),
    val dates: List<ShowDetailsDate> = emptyList(),
    val ageRatingId: Int? = null,
    val showGenresId: Int? = null,
    val ageRating: String?,
    val genres: String?,
    val geoRestriction: ShowAvailability?
)
