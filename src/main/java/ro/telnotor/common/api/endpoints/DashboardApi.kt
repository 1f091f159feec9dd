/*
 * Fetches the homepage and the carousel page and turns each widget's JSON into a typed Widget
 * model. toWidget dispatches to one builder per widget kind. Each builder wraps its field reads in
 * try/catch, reports any exception to Crashlytics and returns null, so a malformed widget drops
 * out of the list instead of failing the whole page. Shared helpers build shows, banners and
 * events, and toImageUrl picks an image field per ImageType with main_image as the fallback, so
 * all show images follow one resolution rule.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get
import net.zenvevik.json.FluidJson

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.Widget
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import ro.telnotor.common.models.Banner
import ro.telnotor.common.models.BannerWidget
import ro.telnotor.common.models.CarouselHighlightedShowWidget
import ro.telnotor.common.models.ChannelsWidget
import ro.telnotor.common.models.ContinueWatchingWidget
import ro.telnotor.common.models.EventItem
import ro.telnotor.common.models.EventsWidget
import ro.telnotor.common.models.FavouriteChannelsWidget
import ro.telnotor.common.models.FeaturedShowWidget
import ro.telnotor.common.models.HighlightedShowType
import ro.telnotor.common.models.HighlightedShowWidget
import ro.telnotor.common.models.PreferencesBanner
import ro.telnotor.common.models.PreferencesBannerWidget
import ro.telnotor.common.models.Show
import ro.telnotor.common.models.ShowsOverBackgroundWidget
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.WidgetType
import ro.telnotor.common.utils.toLocalDateTime
import ro.telnotor.common.utils.toBool

@Singleton
class DashboardApi @Inject constructor(
        private val apiClient: TelnoTorApiClient
) {

    /**
     * Requests the homepage with its widgets ordered by ascending order_id and custom sorting.
     * Only the first page is read, unmatched or failed widgets are dropped by mapNotNull, and no
     * page yields an empty list.
     */
    suspend fun getHomepage(): List<Widget> = apiClient.get("pages", params = mapOf(
            "_includes" to "widget_data:order(order_id|asc)",
            "type" to "homepage",
            "_ch_sort" to "custom"
    )) { json ->
        json["data"].array.firstOrNull()?.let { page ->
            page["_includes"]["widget_data"]["data"].array.mapNotNull(FluidJson::toWidget)
        } ?: emptyList()
    }

    /**
     * Reads only the first widget of the first mixt page and always treats it as a highlighted
     * carousel, whatever its template. No page, no widget or a failed conversion gives null.
     */
    suspend fun getCarouselWidget(): Widget? = apiClient.get("pages", params = mapOf(
            "_includes" to "widget_data:order(order_id|asc)",
            "type" to "mixt"
    )) { json ->
        json["data"].array.firstOrNull()?.let { page ->
            page["_includes"]["widget_data"]["data"].array.firstOrNull()?.toCarouselHighlightedWidget()
        }
    }
}

/**
 * Branches are tried top to bottom and the first match wins. Every template2022 comparison runs
 * before any method comparison, so the method decides only when the template is absent or
 * unmatched. Example: a template equal to Top10.template yields toShowsWidget(Top10) with tall
 * images. A widget matched only through the Recommendations, Series, Shows, ExclusiveShows or
 * StarShows method gets the default Shows type and short images. Top10 has no method branch, both
 * banner kinds share toBannerWidget, and a widget matching neither field returns null.
 */
fun FluidJson.toWidget(): Widget? {
    return when {
        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.CarouselHighlighted.template ->
            toCarouselHighlightedWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.Highlighted.template ->
            toHighlightedWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.Channels.template ->
            toChannelsWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.Recommendations.template ->
            toShowsWidget(WidgetType.Recommendations)

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.Top10.template ->
            toShowsWidget(WidgetType.Top10)

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.Series.template ->
            toShowsWidget(WidgetType.Series)

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.Shows.template ->
            toShowsWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.ExclusiveShows.template ->
            toShowsWidget(WidgetType.ExclusiveShows)

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.StarShows.template ->
            toShowsWidget(WidgetType.StarShows)

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.RecentShows.template ->
            toRecentShowsWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.FeaturedShow.template ->
            toFeaturedShowWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.ContinueWatching.template ->
            toContinueWatchingWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.FavouriteShows.template ->
            toFavouriteShowsWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.FavouriteChannels.template ->
            toFavouriteChannelsWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.PrimaryBanner.template -> toBannerWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.SecondaryBanner.template -> toBannerWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.PreferencesBanner.template -> toPreferencesBannerWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.Events.template ->
            toEventsWidget()

        get("template")["data"]["template2022"].getStringOrNull() == WidgetType.ShowsOverBackground.template ->
            toShowsOverBackgroundWidget()

        get("widget")["data"]["method"].getString() == WidgetType.CarouselHighlighted.method ->
            toCarouselHighlightedWidget()

        get("widget")["data"]["method"].getString() == WidgetType.Highlighted.method ->
            toHighlightedWidget()

        get("widget")["data"]["method"].getString() == WidgetType.Channels.method ->
            toChannelsWidget()

        get("widget")["data"]["method"].getString() == WidgetType.Recommendations.method ||
        get("widget")["data"]["method"].getString() == WidgetType.Series.method ||
        get("widget")["data"]["method"].getString() == WidgetType.Shows.method ||
        get("widget")["data"]["method"].getString() == WidgetType.ExclusiveShows.method ||
        get("widget")["data"]["method"].getString() == WidgetType.StarShows.method ->
            toShowsWidget()

        get("widget")["data"]["method"].getString() == WidgetType.RecentShows.method ->
            toRecentShowsWidget()

        get("widget")["data"]["method"].getString() == WidgetType.FeaturedShow.method ->
            toFeaturedShowWidget()

        get("widget")["data"]["method"].getString() == WidgetType.ContinueWatching.method ->
            toContinueWatchingWidget()

        get("widget")["data"]["method"].getString() == WidgetType.FavouriteShows.method ->
            toFavouriteShowsWidget()

        get("widget")["data"]["method"].getString() == WidgetType.FavouriteChannels.method ->
            toFavouriteChannelsWidget()

        get("widget")["data"]["method"].getString() == WidgetType.PrimaryBanner.method -> toBannerWidget()

        get("widget")["data"]["method"].getString() == WidgetType.SecondaryBanner.method -> toBannerWidget()

        get("widget")["data"]["method"].getString() == WidgetType.PreferencesBanner.method -> toPreferencesBannerWidget()

        get("widget")["data"]["method"].getString() == WidgetType.Events.method -> toEventsWidget()

        get("widget")["data"]["method"].getString() == WidgetType.ShowsOverBackground.method ->
            toShowsOverBackgroundWidget()

        else -> null
    }
}

/**
 * The carousel id is read from template.data.id as a string, and items come from the data array.
 * The mapping runs inside the try, so one item that fails to read makes the whole carousel null,
 * not just that item.
 */
fun FluidJson.toCarouselHighlightedWidget(): CarouselHighlightedShowWidget? {
    return try {
        CarouselHighlightedShowWidget(
            id = get("template")["data"]["id"].getString(),
            type = WidgetType.CarouselHighlighted,
            name = get("custom_name").getString(),
            highlightedShowWidgets = get("data").getArray().map { obj ->

                // Unknown types fall back to a show
                val type = when (obj["type"].getString()) {
                    HighlightedShowType.VIDEO.value -> HighlightedShowType.VIDEO
                    HighlightedShowType.CHANNEL.value -> HighlightedShowType.CHANNEL
                    else -> HighlightedShowType.SHOW
                }

                // For VIDEO the id is the trailer GUID, not the slug field. A null or empty
                // action_text becomes "", never null.
                HighlightedShowWidget(
                    id = when (type) {
                        HighlightedShowType.VIDEO -> obj["trailer_guid"].getString()
                        HighlightedShowType.CHANNEL -> obj["slug"].getString()
                        HighlightedShowType.SHOW -> obj["slug"].getString()
                    },
                    name = obj["name"].getString(),
                    logo = obj["logo"].getStringOrNull(),
                    squareImage = obj.toImageUrl(ImageType.SQUARE),
                    portraitImage = obj.toImageUrl(ImageType.THUMBNAIL),
                    landscapeImage = obj.toImageUrl(ImageType.LANDSCAPE),
                    type = type,
                    action = obj["action_text"].getStringOrNull()
                        .let { if (!it.isNullOrEmpty()) obj["action_text"].getString() else "" },
                    isFree = obj["free"].getStringOrNull().toBool(),
                    trailerGuid = obj["trailer_guid"].getStringOrNull()
                        ?.ifEmpty { null },
                    thumbnail = obj["thumbnail"].getStringOrNull()
                )
            }
        )
    } catch (e: Exception) {
        // The exception is reported and the carousel is dropped: getHomepage skips it and
        // getCarouselWidget returns null.
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Reads a single highlighted item from the widget's data object, using the same type fallback and
 * id choice as each carousel item. Here action_text is read with getString, without the
 * empty-string default the carousel applies.
 */
fun FluidJson.toHighlightedWidget(): HighlightedShowWidget? {
    return try {
        // Unknown types fall back to a show
        val type = when (get("data")["type"].getString()) {
            HighlightedShowType.VIDEO.value -> HighlightedShowType.VIDEO
            HighlightedShowType.CHANNEL.value -> HighlightedShowType.CHANNEL
            else -> HighlightedShowType.SHOW
        }

        HighlightedShowWidget(
            id = when (type) {
                HighlightedShowType.VIDEO -> get("data")["trailer_guid"].getString()
                HighlightedShowType.CHANNEL -> get("data")["slug"].getString()
                HighlightedShowType.SHOW -> get("data")["slug"].getString()
            },
            name = get("data")["name"].getString(),
            logo = get("data")["logo"].getStringOrNull(),
            squareImage = get("data").toImageUrl(ImageType.SQUARE),
            portraitImage = get("data").toImageUrl(ImageType.THUMBNAIL),
            landscapeImage = get("data").toImageUrl(ImageType.LANDSCAPE),
            type = type,
            action = get("data")["action_text"].getString(),
            isFree = get("data")["free"].getStringOrNull().toBool(),
            trailerGuid = get("data")["trailer_guid"].getStringOrNull()
                ?.ifEmpty { null },
            thumbnail = get("data")["thumbnail"].getStringOrNull()
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Channels are read from widget.data.method_data, not from the widget's own data node. A channel
 * that throws in toChannel makes the whole widget null.
 */
private fun FluidJson.toChannelsWidget(): ChannelsWidget? {
    return try {
        ChannelsWidget(
            name = get("custom_name").getString(),
            channels = get("widget")["data"]["method_data"].getArray().map(FluidJson::toChannel)
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Only Recommendations looks for a nested data.shows array, and it falls back to data itself when
 * that array is missing. Every other type maps data directly. The image type follows the widget
 * type. For example, Top10 gives TALL, so each show's image comes from widget_tall, or from
 * main_image when widget_tall is null or empty. Unlisted types use DEFAULT, which reads
 * mobile_image.
 */
fun FluidJson.toShowsWidget(type: WidgetType = WidgetType.Shows): ShowsWidget? {
    return try {
        ShowsWidget(
            id = get("id").getLong(),
            type = type,
            name = get("custom_name").getString(),
            shows = when {
                type == WidgetType.Recommendations && get("data")["shows"].getArrayOrNull() != null -> get("data")["shows"]
                else -> get("data")
            }.getArray().map {
                val showType = when (type) {
                    WidgetType.Shows, WidgetType.FavouriteShows, WidgetType.ExclusiveShows,
                    WidgetType.RecentShows, WidgetType.Series, WidgetType.StarShows,
                    WidgetType.ExpandShows, WidgetType.ExpandChannelShows -> ImageType.SHORT
                    WidgetType.Top10, WidgetType.Recommendations -> ImageType.TALL
                    WidgetType.ShowsListing -> ImageType.THUMBNAIL
                    WidgetType.ShowsSlider -> ImageType.SQUARE
                    else -> ImageType.DEFAULT
                }
                it.toShowWidget(showType)
            },
            trailerGuid = get("data")["trailer_guid"].getStringOrNull()
                ?.ifEmpty { null },
            thumbnail = get("data")["thumbnail"].getStringOrNull()
        )
    } catch (e: Exception) {
        // Because the shows are mapped inside the try, one show that fails toShowWidget drops the
        // entire row, not just that show.
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Only id and name come from the JSON, and the show list is always built empty.
 */
fun FluidJson.toFavouriteShowsWidget(): ShowsWidget? {
    return try {
        ShowsWidget(
            id = get("id").getLong(),
            type = WidgetType.FavouriteShows,
            name = get("custom_name").getString(),
            shows = listOf()
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Only the widget's custom name is read.
 */
fun FluidJson.toFavouriteChannelsWidget(): FavouriteChannelsWidget? {
    return try {
        FavouriteChannelsWidget(
            name = get("custom_name").getString()
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Shows come from widget.data.method_data and are built by toRecentShow, which reads show_name and
 * show_description and parses last_video_date.
 */
fun FluidJson.toRecentShowsWidget(): ShowsWidget? {
    return try {
        ShowsWidget(
            id = get("id").getLong(),
            type = WidgetType.RecentShows,
            name = get("custom_name").getString(),
            shows = get("widget")["data"]["method_data"].getArray()
                .map(FluidJson::toRecentShow)
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * The single show is read from show.data, and a failure there makes the widget null.
 */
fun FluidJson.toFeaturedShowWidget(): FeaturedShowWidget? {
    return try {
        FeaturedShowWidget(
            name = get("custom_name").getString(),
            show = get("show")["data"].toFeaturedShow()
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Only the name is read, and the video list is always empty here.
 */
private fun FluidJson.toContinueWatchingWidget(): ContinueWatchingWidget? {
    return try {
        ContinueWatchingWidget(
            name = get("custom_name").getString(),
            videos = listOf()
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Both url and widgetEntity come from the data node, and an entity is built only when
 * data.url_entity_id reads as a Long. The nested banner is built from the same node, so its own
 * url and entity come from one level deeper, data.data.
 */
fun FluidJson.toBannerWidget(): BannerWidget? {
    return try {
        BannerWidget(
            name = get("custom_name").getString(),
            banner = get("data").toBanner(),
            url = get("data")["url"].getStringOrNull(),
            widgetEntity = if (get("data")["url_entity_id"].getLongOrNull() != null) {
                get("data").toWidgetEntity()
            } else {
                null
            }
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

fun FluidJson.toPreferencesBannerWidget(): PreferencesBannerWidget? {
    return try {
        PreferencesBannerWidget(
            name = get("custom_name").getString(),
            banner = get("data").toPreferencesBanner()
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * image follows imageType, while the short, thumbnail and landscape variants are always
 * filled too. Each falls back to main_image as toImageUrl does.
 */
fun FluidJson.toShowWidget(imageType: ImageType = ImageType.DEFAULT): Show {
    // Every image field goes through toImageUrl, so an empty string becomes main_image or null.
    // lastVideoDate and videos are never filled here.
    return Show(
        id = get("id").getLong(),
        name = get("name").getStringOrNull(),
        slug = get("slug").getString(),
        image = toImageUrl(imageType),
        imageShort = toImageUrl(ImageType.SHORT),
        portraitImage = toImageUrl(ImageType.THUMBNAIL),
        landscapeImage = toImageUrl(ImageType.LANDSCAPE),
        logo = get("logo").getStringOrNull(),
        description = get("description").getStringOrNull(),
        lastVideoDate = null,
        videos = null,
        lastVideo = get("last_video")["data"].getArrayOrNull()?.let {
            // lastVideo is built only when last_video.data is a non-empty array and the same node
            // also reads as an object. In every other case it stays null.
            it.takeIf { it.isNotEmpty() && get("last_video")["data"].getObjOrNull() != null }?.let {
                get("last_video")["data"].toVideo()
            }
        },
        trailerGuid = get("trailer_guid").getStringOrNull(),
        releaseText = get("text_show_start_date").getStringOrNull()
    )
}

/**
 * Reads show_name and show_description instead of name and description, and always uses the short
 * image. An empty last_video_date becomes null before it is parsed with showDateFormatter.
 */
private fun FluidJson.toRecentShow(): Show {
    return Show(
        id = get("id").getLong(),
        name = get("show_name").getStringOrNull(),
        slug = get("slug").getString(),
        image = toImageUrl(ImageType.SHORT),
        logo = get("logo").getStringOrNull(),
        description = get("show_description").getStringOrNull(),
        lastVideoDate = get("last_video_date").getStringOrNull()
            ?.ifEmpty { null }
            ?.toLocalDateTime(showDateFormatter),
        videos = null
    )
}

/**
 * Image and logo are always null. Videos come from latest_videos.data, and a video that throws
 * fails the featured widget that calls this.
 */
private fun FluidJson.toFeaturedShow(): Show {
    return Show(
        id = get("id").getLong(),
        name = get("show_name").getStringOrNull(),
        slug = get("slug").getString(),
        image = null,
        logo = null,
        description = get("show_description").getStringOrNull(),
        lastVideoDate = null,
        videos = get("latest_videos")["data"].getArray().map { it.toVideo() }
    )
}

/**
 * An empty image string becomes null. url and the optional widgetEntity are read from this node's
 * data child, and the entity is built only when url_entity_id there reads as a Long.
 */
private fun FluidJson.toBanner(): Banner {
    return Banner(
        name = get("title").getString(),
        image = get("image").getStringOrNull()?.ifEmpty { null },
        action = get("action_text").getString(),
        url = get("data")["url"].getStringOrNull(),
        widgetEntity = if (get("data")["url_entity_id"].getLongOrNull() != null) {
            get("data").toWidgetEntity()
        } else {
            null
        }
    )
}

/**
 * As in toBanner, an empty image becomes null, but icon and heading are kept exactly as read,
 * empty strings included.
 */
private fun FluidJson.toPreferencesBanner(): PreferencesBanner {
    return PreferencesBanner(
        name = get("title").getString(),
        image = get("image").getStringOrNull()?.ifEmpty { null },
        icon = get("icon").getStringOrNull(),
        heading = get("heading").getStringOrNull(),
        action = get("action_text").getString()
    )
}

/**
 * Empty widget_image or widget_logo strings become null. Items are mapped inside the try, so one
 * item whose conversion throws makes the whole events widget null.
 */
fun FluidJson.toEventsWidget(): EventsWidget? {
    return try {
        EventsWidget(
            id = get("id").getLong(),
            name = get("custom_name").getString(),
            backgroundImage = get("data")["widget_image"].getStringOrNull()?.ifEmpty { null },
            logoImage = get("data")["widget_logo"].getStringOrNull()?.ifEmpty { null },
            items = get("data")["items"].getArray().map { it.toEventItem() }
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Most fields are read with getString. event_time_label (empty becomes null) and live are
 * optional. widgetEntity is built from this same item, and only when its url_entity_id reads as a
 * Long.
 */
private fun FluidJson.toEventItem(): EventItem {
    return EventItem(
        title = get("title").getString(),
        description = get("description").getString(),
        startAt = get("start_at").getString(),
        endAt = get("end_at").getString(),
        image = get("image").getString(),
        active = get("active").getString(),
        eventTimeLabel = get("event_time_label").getStringOrNull()?.ifEmpty { null },
        live = get("live").getIntOrNull(),
        url = get("url").getString(),
        widgetEntity = if (get("url_entity_id").getLongOrNull() != null) {
            toWidgetEntity()
        } else {
            null
        }
    )
}

/**
 * The background takes the first non-empty value of widget_mobile_image, widget_image and
 * widget_tv_image. With mobile "" and image "a.jpg" it uses "a.jpg", and all three null or empty
 * gives null. Shows use tall images.
 */
fun FluidJson.toShowsOverBackgroundWidget(): ShowsOverBackgroundWidget? {
    return try {
        ShowsOverBackgroundWidget(
            id = get("id").getLong(),
            name = get("custom_name").getString(),
            backgroundImage = get("data")["widget_mobile_image"].getStringOrNull()
                ?.ifEmpty { null }
                ?: get("data")["widget_image"].getStringOrNull()?.ifEmpty { null }
                ?: get("data")["widget_tv_image"].getStringOrNull()?.ifEmpty { null },
            shows = get("data")["shows"].getArray().map { it.toShowWidget(ImageType.TALL) }
        )
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        null
    }
}

/**
 * Maps the image type to a field name, and any unlisted type, such as SQUARE or DEFAULT, reads
 * mobile_image. If that field is null or empty the result is main_image, which in turn becomes
 * null when empty. Example: SHORT with widget_short "" and main_image "m.jpg" gives "m.jpg".
 */
fun FluidJson.toImageUrl(imageType: ImageType): String? {
    val string = when (imageType) {
        ImageType.TALL -> "widget_tall"
        ImageType.SHORT -> "widget_short"
        ImageType.LISTING -> "listing"
        ImageType.THUMBNAIL -> "thumbnail"
        ImageType.LANDSCAPE -> "hero_landscape"
        else -> "mobile_image"
    }

    return when {
        get(string).getStringOrNull().isNullOrEmpty() ->
            get("main_image").getStringOrNull()?.ifEmpty { null }
        else ->
            get(string).getStringOrNull()?.ifEmpty { null }
    }
}
