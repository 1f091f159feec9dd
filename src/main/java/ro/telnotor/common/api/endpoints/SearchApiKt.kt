/*
 * Maps search and listing JSON into Show, Video and Recommendation models. Optional strings that
 * are empty are turned into null, so callers never see "". Show and recommendation images come
 * from toImageUrl with ImageType.LISTING.
 */
package ro.telnotor.common.api.endpoints

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import net.zenvevik.json.FluidJson

import ro.telnotor.common.api.toBoolean
import ro.telnotor.common.models.Recommendation
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.Video
import ro.telnotor.common.utils.orFalse
import ro.telnotor.common.utils.toBool
import ro.telnotor.common.utils.toLocalDateTime

/**
 * logo and lastVideoDate are null when missing or empty. Any other last_video_date is parsed with
 * showDateFormatter.
 */
fun FluidJson.toShow(): Show {
    return Show(
        id = get("id").long,
        name = get("show_name").string,
        description = get("show_description").string,
        image = toImageUrl(ImageType.LISTING),
        slug = get("slug").string,
        logo = get("logo").stringOrNull.takeIf { !it.isNullOrEmpty() },
        lastVideoDate = get("last_video_date").stringOrNull.takeIf { !it.isNullOrEmpty() }
            ?.toLocalDateTime(showDateFormatter),
    )
}

/**
 * progress defaults to 0.0. A missing title becomes "". An empty publish_date gives null, and
 * other values are parsed as ISO date-time. Missing "exclusive" means exclusive is false.
 */
fun FluidJson.toVideo(progress: Double = 0.0): Video {
    // publish_date is read with the strict string accessor, so the field must be present even
    // though an empty value is allowed. trailerGuid becomes null when missing or empty.
    return Video(
        id = this["id"].long,
        title = this["video_title"].stringOrNull ?: "",
        description = this["video_description"].stringOrNull,
        thumbnail = this["video_thumbnail"].string,
        publishDate = this["publish_date"].string
            .takeIf { !it.isEmpty() }
            ?.toLocalDateTime(DateTimeFormatter.ISO_DATE_TIME),
        showId = this["show_id"].long,
        length = this["video_length"].stringOrNull,
        progress = progress,
        guid = get("guid").string,
        exclusive = get("exclusive").toBoolean().orFalse(),
        free = get("free").stringOrNull.toBool(),
        trailerGuid = get("trailer_guid").stringOrNull.takeIf { !it.isNullOrEmpty() }
    )
}

/**
 * Follows the same rules as toShow for the image and an empty logo, but has no date or
 * description.
 */
fun FluidJson.toRecommendation(): Recommendation {
    return Recommendation(
        id = get("id").long,
        name = get("name").string,
        image = toImageUrl(ImageType.LISTING),
        logo = get("logo").stringOrNull.takeIf { !it.isNullOrEmpty() },
        slug = get("slug").string
    )
}
