/*
 * Wraps the show-related endpoints of TelnoTorApiClient: each suspend method sends a GET or POST
 * with query or form fields, and its trailing lambda maps the parsed JSON into model objects.
 * toShow builds the lighter Show values and is reused for recommendation lists. toShowDetails
 * builds the full detail model and passes trailers, seasons and date filters to the private
 * helpers at the bottom. Timestamps are parsed with showDateFormatter, and the class keeps no
 * mutable state of its own.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton
import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post
import net.zenvevik.json.FluidJson
import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.api.toBoolean
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.ShowDetails
import ro.telnotor.common.models.ShowDetailsDate
import ro.telnotor.common.models.ShowDetailsMonth
import ro.telnotor.common.models.ShowDetailsSeason
import ro.telnotor.common.models.Video
import ro.telnotor.common.utils.orFalse
import ro.telnotor.common.utils.orZero
import ro.telnotor.common.utils.toLocalDateTime

/**
 * One shared instance is injected everywhere; it only holds the client, so concurrent calls do not
 * share any other state.
 */
@Singleton
class ShowsApi @Inject constructor(
    private val apiClient: TelnoTorApiClient,
) {

    /**
     * The _includes list asks the server to embed related data, with videos sorted newest first;
     * toShow reads videos and favorite_show from _includes and uses the default image type.
     */
    suspend fun getShowBySlug(slug: String): Show = apiClient.get(
        "shows/$slug",
        params = mapOf(
            "_includes" to "channel,favorite_show,videos:order(publish_date|desc),trailers"
        )
    ) { json -> toShow(json["data"]) }

    /**
     * Same mapping as getShowBySlug, but keyed by numeric id and without trailers in the includes.
     */
    suspend fun getShowById(id: Long): Show = apiClient.get(
        "shows/$id",
        params = mapOf(
            "_includes" to "channel,favorite_show,videos:order(publish_date|desc)"
        )
    ) { json -> toShow(json["data"]) }

    /**
     * Asks for recommended and date_filters so that toShowDetails can fill recommendations,
     * seasons and dates.
     */
    suspend fun getShowDetails(slug: String): ShowDetails = apiClient.get(
        "shows/$slug",
        params = mapOf(
            "_includes" to "favorite_show,trailers,recommended,date_filters",
        )
    ) { json -> toShowDetails(json["data"]) }

    /**
     * Only the recommended list is kept, and each entry is mapped with the caller's imageType. A
     * missing or non-array data node gives an empty list.
     */
    suspend fun getRecommendedShows(id: Long, imageType: ImageType): List<Show> = apiClient.get(
        "shows/$id",
        params = mapOf(
            "_includes" to "recommended",
        )
    ) { json ->
        json["data"]["_includes"]["recommended"]["data"].arrayOrNull?.map { toShow(it, imageType) } ?: emptyList()
    }

    /**
     * Paging goes straight to the server; for example, page 3 with perPage 20 sends _page=3 and
     * _per_page=20. Results are always sorted newest first.
     */
    suspend fun getShowVideos(
        showId: Long,
        active: Char,
        publishInterval: String?,
        page: Int,
        perPage: Int,
    ): VideosPagination = apiClient.get(
        "videos",
        params = mapOf(
            "show_id" to showId,
            "active" to active,
            "_sort" to "publish_date:desc",
            "publish_date[interval]" to publishInterval,
            "_per_page" to perPage,
            "_page" to page,
        )
    ) { json ->
        val videos = json["data"].array.map { it.toVideo() }
        // Unlike the other lists, data is read with array and has no empty-list fallback. A
        // missing total_pages becomes 0 through orZero.
        val totalPages = json["meta"]["pagination"]["total_pages"].intOrNull.orZero()
        VideosPagination(videos, totalPages)
    }

    /**
     * No user id is sent here. The result is null whenever data.rating is not read as an int.
     */
    suspend fun getShowRating(
        showId: Long,
    ): Int? = apiClient.get(
        "siteuser-show-rating",
        params = mapOf(
            "show_id" to showId,
        )
    ) { json -> json["data"]["rating"].intOrNull }

    suspend fun addShowRating(
        showId: Long,
        rating: Int,
    ) {
        // The response handler is empty, so the reply body is discarded and the call returns Unit.
        apiClient.post(
            "siteuser-show-rating",
            body = formBody {
                value("show_id", showId)
                value("rating", rating)
            }
        ) {
        }
    }

    /**
     * id and slug use the non-null accessors, and every other field may be absent. An empty
     * last_video_date becomes null instead of being parsed. videos stays null, not empty, when the
     * include is missing, so callers can tell "not requested" apart from "no videos".
     */
    private fun toShow(json: FluidJson, imageType: ImageType = ImageType.DEFAULT): Show = Show(
        id = json["id"].long,
        name = json["show_name"].stringOrNull,
        slug = json["slug"].string,
        image = json.toImageUrl(imageType),
        description = json["show_description"].stringOrNull,
        lastVideoDate = json["last_video_date"].stringOrNull?.takeIf { it.isNotEmpty() }?.toLocalDateTime(showDateFormatter),
        videos = json["_includes"]["videos"]["data"].arrayOrNull?.asSequence()?.map { it.toVideo() }?.toList(),
        favoriteShowId = json["_includes"]["favorite_show"]["data"]["id"].longOrNull,
    )

    /**
     * logo is always null here. Trailers get this show's id because it is passed in from
     * the parent object. Season keys are dropped and only their values are mapped. The keys of
     * all-date-filters are kept as years.
     */
    private fun toShowDetails(json: FluidJson): ShowDetails = ShowDetails(
        id = json["id"].long,
        name = json["show_name"].stringOrNull,
        slug = json["slug"].string,
        squareImage = json.toImageUrl(ImageType.SQUARE),
        portraitImage = json.toImageUrl(ImageType.THUMBNAIL),
        landscapeImage = json.toImageUrl(ImageType.LANDSCAPE),
        logo = null,
        description = json["show_description"].stringOrNull,
        lastVideoDate = json["last_video_date"].stringOrNull?.takeIf { it.isNotEmpty() }?.toLocalDateTime(showDateFormatter),
        trailers = json["_includes"]["trailers"]["data"].arrayOrNull?.asSequence()?.map { toTrailerVideo(it, json["id"].long) }?.toList(),
        recommendations = json["_includes"]["recommended"]["data"].arrayOrNull?.asSequence()?.map { toShow(it, ImageType.LISTING) }?.toList(),
        favoriteShowId = json["_includes"]["favorite_show"]["data"]["id"].longOrNull,
        trailerGuid = json["trailer_guid"].stringOrNull?.takeIf { it.isNotEmpty() },
        thumbnail = json["thumbnail"].stringOrNull,
        seasons = json["_includes"]["date_filters"]["data"]["seasons"].objOrNull?.values?.asSequence()?.map(::toShowDetailsSeason)
            ?.toList() ?: emptyList(),
        dates = json["_includes"]["date_filters"]["data"]["all-date-filters"].objOrNull?.asSequence()?.map(::toShowDetailsDate)?.toList()
            ?: emptyList(),
        ageRatingId = json["age_rating_id"].intOrNull,
        showGenresId = json["show_genres_id"].intOrNull,
        ageRating = json["age-rating"]["data"]["title"].stringOrNull,
        genres = json["genres"]["data"]["title"].stringOrNull,
        geoRestriction = json["geolocation_catchup"].stringOrNull?.let {
            // Only an exact, case-sensitive "Global" selects Global. Any other value, including an
            // empty string, becomes Generic with the raw text, and an absent field leaves
            // geoRestriction null.
            if (it == "Global") ShowAvailability.Global(it)
            else ShowAvailability.Generic(it)
        }
    )

    /**
     * guid comes from the trailer's own trailer_guid. publish_date must be present, and an empty
     * one gives a null publishDate. When toBoolean yields null, orFalse turns the exclusive or
     * free flag into false.
     */
    private fun toTrailerVideo(json: FluidJson, showId: Long) = Video(
        id = json["id"].long,
        title = json["video_title"].string,
        description = json["video_description"].stringOrNull,
        thumbnail = json["video_thumbnail"].string,
        publishDate = json["publish_date"].string.takeIf { it.isNotEmpty() }?.toLocalDateTime(showDateFormatter),
        showId = showId,
        length = json["video_length"].stringOrNull,
        progress = json["progress"].doubleOrNull,
        guid = json["trailer_guid"].string,
        exclusive = json["exclusive"].toBoolean().orFalse(),
        free = json["free"].toBoolean().orFalse(),
    )

    /**
     * Season names are read from show_name. The nested date-filters object goes through the same
     * toShowDetailsDate as the top-level all-date-filters, and is empty when missing.
     */
    private fun toShowDetailsSeason(json: FluidJson): ShowDetailsSeason = ShowDetailsSeason(
        id = json["id"].long,
        slug = json["slug"].string,
        name = json["show_name"].string,
        dates = json["date-filters"].objOrNull?.asSequence()?.map(::toShowDetailsDate)?.toList() ?: emptyList()
    )

    /**
     * The outer key becomes year, and the inner keys are dropped. For example, "2022" mapped to an
     * object with two month entries gives ShowDetailsDate("2022", two ShowDetailsMonth values
     * built from key and name), in the object's iteration order.
     */
    private fun toShowDetailsDate(info: Map.Entry<String, FluidJson>): ShowDetailsDate = ShowDetailsDate(
        year = info.key,
        dates = info.value.objOrNull?.asSequence()
            ?.map { (_, json) ->
                ShowDetailsMonth(
                    key = json["key"].string,
                    month = json["name"].string,
                )
            }
            ?.toList() ?: emptyList()
    )
}
