// Backend stand-in: the catalogue. Pages and their widgets, shows, videos, channels with their
// schedules, channel categories and search, rendered from the data file with the caller's own
// marks (favourites, reminders) and paged, sorted and scoped as the query asks.
package stubs.backend

import java.text.Normalizer
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull

private val imageKeys = mapOf(
    "main_image" to "main", "mobile_image" to "mobile", "widget_tall" to "tall", "widget_short" to "short",
    "listing" to "listing", "thumbnail" to "thumbnail", "hero_landscape" to "landscape",
)

private val months = listOf(
    "Ianuarie", "Februarie", "Martie", "Aprilie", "Mai", "Iunie",
    "Iulie", "August", "Septembrie", "Octombrie", "Noiembrie", "Decembrie",
)

fun Call.images(entity: String) = imageKeys.mapValues { img("$entity-${it.value}") }

/** Data-file strings "img:<name>" and "media:clip" become URLs of this server. */
fun Call.expand(e: JsonElement): JsonElement = when (e) {
    is JsonObject -> JsonObject(e.mapValues { expand(it.value) })
    is JsonArray -> JsonArray(e.map { expand(it) })
    is JsonPrimitive -> when {
        e.isString && e.content.startsWith("img:") -> JsonPrimitive(img(e.content.removePrefix("img:")))
        e.isString && e.content == "media:clip" -> JsonPrimitive(media())
        else -> e
    }
    else -> e
}

fun Call.fields(item: JsonObject, vararg drop: String): Map<String, Any?> = (expand(item) as JsonObject) - drop.toSet()

/** The `_includes` names asked for, each with what follows its colon. */
fun Call.includes(): Map<String, String> = req.opt("_includes")?.split(",")?.associate { it.substringBefore(":").trim() to it.substringAfter(":", "") }.orEmpty()

fun normalize(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()

private fun sortKey(v: Any?): Comparable<*>? = when (v) {
    is Number -> v.toDouble()
    is JsonPrimitive -> v.doubleOrNull ?: v.contentOrNull
    is String -> v.toDoubleOrNull() ?: v
    else -> null
}

/** Orders items by a `field:asc|desc[,field:dir]` spec (also `field|dir`), as `_sort` gives it. */
fun sortItems(items: List<Map<String, Any?>>, spec: String?): List<Map<String, Any?>> {
    if (spec.isNullOrBlank()) return items
    val keys = spec.split(",").map { part ->
        val (field, dir) = part.split(':', '|').let { it[0].trim() to it.getOrElse(1) { "asc" } }
        field to dir.equals("desc", ignoreCase = true)
    }
    return items.sortedWith { a, b ->
        keys.asSequence().map { (field, desc) ->
            val (x, y) = sortKey(a[field]) to sortKey(b[field])
            val c = if (x is Double && y is Double) x.compareTo(y) else compareValues(x?.toString(), y?.toString())
            if (desc) -c else c
        }.firstOrNull { it != 0 } ?: 0
    }
}

/** One page of items with `meta.pagination`; `_page` is 1-based. */
fun Call.paged(items: List<Any?>): Map<String, Any?> {
    val perPage = (req.longOrNull("_per_page") ?: 20).toInt().coerceIn(1, 1000)
    val page = (req.longOrNull("_page") ?: 1).toInt().coerceAtLeast(1)
    val totalPages = (items.size + perPage - 1) / perPage
    val slice = items.drop((page - 1) * perPage).take(perPage)
    return mapOf(
        "data" to slice,
        "meta" to mapOf("pagination" to mapOf(
            "total" to items.size, "count" to slice.size, "per_page" to perPage, "current_page" to page, "total_pages" to totalPages,
        )),
    )
}

fun iso(publishDate: String) = publishDate.replace(' ', 'T')

fun Call.videoJson(v: JsonObject): Map<String, Any?> = fields(v, "regions", "trailer") + mapOf(
    "video_thumbnail" to img("video-${v.long("id")}-thumbnail"),
    "publish_date" to iso(v.str("publish_date")),
)

fun Call.trailerJson(v: JsonObject): Map<String, Any?> = fields(v, "regions", "trailer") + mapOf(
    "video_thumbnail" to img("video-${v.long("id")}-thumbnail"),
    "trailer_guid" to v.str("guid"),
    "progress" to caller?.let { store.positions[it.id to v.str("guid")] }?.let { progress(v, it.position) },
)

/** Watched share of a video in percent, from its `video_length` ("HH:mm:ss"). */
fun progress(v: JsonObject, position: Long): Double {
    val length = v.strOrNull("video_length")?.split(":")?.fold(0L) { acc, p -> acc * 60 + (p.toLongOrNull() ?: 0) } ?: 0
    return if (length <= 0) 0.0 else (position * 100.0 / length).coerceIn(0.0, 100.0)
}

/** A show in the one shape every show variant reads (show_name and name, show_description and description). */
fun Call.showJson(show: JsonObject): Map<String, Any?> {
    val id = show.long("id")
    return fields(show, "categories", "regions") + images("show-$id") + mapOf(
        "name" to show.strOrNull("show_name"),
        "description" to show.strOrNull("show_description"),
        "logo" to img("show-$id-logo"),
        "last_video_date" to (store.episodes(id).firstOrNull()?.str("publish_date") ?: ""),
        "trailer_guid" to store.trailers(id).firstOrNull()?.str("guid"),
    )
}

private fun Call.favoriteOf(showId: Long) = caller?.let { user -> store.favorites.firstOrNull { it.userId == user.id && it.showId == showId } }

private fun dateFilters(videos: List<JsonObject>): Map<String, Map<String, Map<String, String>>> =
    videos.map { LocalDateTime.parse(it.str("publish_date"), dateTime) }.sortedDescending()
        .groupBy { it.year.toString() }
        .mapValues { (_, dates) ->
            dates.map { "%02d".format(it.monthValue) }.distinct().associateWith { mapOf("key" to it, "name" to months[it.toInt() - 1]) }
        }

private fun Call.showIncludes(show: JsonObject): Map<String, Any?> {
    val id = show.long("id")
    return includes().entries.associate { (name, arg) ->
        name to when (name) {
            "channel" -> mapOf("data" to show.longOrNull("channel_id")?.let { channelJson(store.channel(it), emptyMap()) })
            "favorite_show" -> mapOf("data" to favoriteOf(id)?.let { mapOf("id" to it.id, "show_id" to id) })
            "videos" -> mapOf("data" to sortItems(store.episodes(id).map { videoJson(it) }, Regex("order\\((.*)\\)").find(arg)?.groupValues?.get(1)))
            "trailers" -> mapOf("data" to store.trailers(id).map { trailerJson(it) })
            "recommended" -> mapOf("data" to store.recommendedFor(show).map { showJson(it) })
            "date_filters" -> mapOf(
                "data" to mapOf(
                    "seasons" to store.shows.filter { it.longOrNull("parent_id") == id }.sortedByDescending { it.long("id") }
                        .associate { season ->
                            season.str("id") to mapOf(
                                "id" to season.long("id"), "slug" to season.str("slug"), "show_name" to season.str("show_name"),
                                "date-filters" to dateFilters(store.episodes(season.long("id"))),
                            )
                        },
                    "all-date-filters" to dateFilters(store.episodes(id)),
                )
            )
            else -> throw ApiError(400, "invalid_include", "Unknown include $name")
        }
    }
}

/** Other listed shows sharing a category with [show], heaviest first. */
fun Store.recommendedFor(show: JsonObject): List<JsonObject> {
    val categories = show.array("categories").longs().toSet()
    return listedShows().filter { it != show && it.array("categories").longs().any { c -> c in categories } }
        .sortedByDescending { it.longOrNull("weight") ?: 0 }.take(6)
}

/** Shows that stand on their own (seasons aside) and are active. */
fun Store.listedShows() = shows.filter { it["parent_id"] == null && it.strOrNull("active") != "N" }

fun Call.channelJson(ch: JsonObject, includes: Map<String, String>): Map<String, Any?> {
    val id = ch.long("id")
    val schedule = store.schedule(ch).map { entry ->
        entry + ("schedule_reminder" to mapOf("data" to caller?.let { user ->
            store.reminders.firstOrNull { it.userId == user.id && it.scheduleId == entry["id"] }?.let { mapOf("id" to it.id) }
        }))
    }
    val started = schedule.filter { "${it["day"]} ${it["start_time"]}" <= now().format(dateTime) }
    val inc = mutableMapOf<String, Any?>()
    if ("current_show" in includes) inc["current_show"] = mapOf("data" to listOfNotNull(started.lastOrNull()))
    if ("full_schedule" in includes) inc["full_schedule"] = mapOf("data" to schedule)
    return fields(ch, "schedule", "regions") + mapOf(
        "logoV2" to img("channel-$id-logo"),
        "is_favorite" to if (caller?.let { store.favoriteChannels[it.id]?.contains(id) } == true) 1 else 0,
        "_includes" to inc,
    )
}

private val channelIncludes = mapOf("current_show" to "", "full_schedule" to "")

/** A highlight item (carousel and banner): a show, a channel or a video by id. */
private fun Call.highlight(item: JsonObject): Map<String, Any?> {
    val id = item.long("id")
    val base = mapOf("type" to item.str("type"), "action_text" to (item.strOrNull("action_text") ?: ""))
    return base + when (item.str("type")) {
        "channel" -> store.channel(id).let { ch ->
            images("channel-$id") + mapOf("slug" to ch.str("slug"), "name" to ch.str("channel_name"), "logo" to img("channel-$id-logo"), "free" to ch.str("free"))
        }
        "video" -> store.video("$id").let { v ->
            images("video-$id") + mapOf(
                "trailer_guid" to v.str("guid"), "name" to v.str("video_title"), "slug" to store.show(v.long("show_id"))?.str("slug"),
                "free" to v.str("free"),
            )
        }
        else -> store.showBy("$id").let { show ->
            val episodes = store.episodes(id)
            images("show-$id") + mapOf(
                "slug" to show.str("slug"), "name" to show.str("show_name"), "logo" to img("show-$id-logo"),
                "trailer_guid" to store.trailers(id).firstOrNull()?.str("guid"),
                "free" to if (episodes.isNotEmpty() && episodes.all { it.str("free") == "Y" }) "Y" else "N",
            )
        }
    }
}

private fun Call.widgetJson(spec: JsonObject, index: Int): Map<String, Any?> {
    val shows = spec.array("shows").longs().mapNotNull { store.show(it) }.map { showJson(it) }
    val data: Any? = when {
        "item" in spec -> highlight(spec.obj("item"))
        "items" in spec -> spec.list("items").map { highlight(it) }
        "shows" in spec && "data" in spec -> (expand(spec.obj("data")) as JsonObject) + ("shows" to toJson(shows))
        "shows" in spec -> shows
        "data" in spec -> expand(spec.obj("data"))
        else -> emptyList<Any>()
    }
    val methodData: List<Any?> = when {
        "channels" in spec -> spec.array("channels").longs().map { channelJson(store.channel(it), channelIncludes) }
        "recent" in spec -> store.listedShows().filter { store.episodes(it.long("id")).isNotEmpty() }
            .map { showJson(it) }.sortedByDescending { it["last_video_date"] as String }.take(spec.long("recent").toInt())
        else -> emptyList()
    }
    return mapOf(
        "id" to spec.long("id"),
        "custom_name" to spec.str("custom_name"),
        "order_id" to index + 1,
        "template" to mapOf("data" to mapOf("id" to (spec.strOrNull("template_id") ?: "${spec.long("id")}"), "template2022" to spec.strOrNull("template"))),
        "widget" to mapOf("data" to mapOf("method" to spec.str("method"), "method_data" to methodData)),
        "data" to data,
        "show" to spec.longOrNull("show")?.let { id ->
            store.show(id)?.let { mapOf("data" to showJson(it) + ("latest_videos" to mapOf("data" to store.episodes(id).take(5).map { v -> videoJson(v) }))) }
        },
    )
}

private fun Call.pages(type: String): Map<String, Any?> {
    val pages = store.pages.filter { it.str("type") == type && (req.opt("active") != "Y" || it.strOrNull("active") != "N") }
    val order = includes()["widget_data"]?.let { Regex("order\\((.*)\\)").find(it)?.groupValues?.get(1) }
    return mapOf("data" to pages.map { page ->
        mapOf(
            "id" to page.long("id"), "type" to type, "name" to page.strOrNull("name"),
            "_includes" to mapOf("widget_data" to mapOf("data" to sortItems(page.list("widgets").mapIndexed { i, w -> widgetJson(w, i) }, order))),
        )
    })
}

private fun Call.scope(): Pair<String, String>? = req.opt("_scope")?.let { it.substringBefore(":") to it.substringAfter(":") }

private fun Call.matches(text: String, vararg values: String?) = values.any { it != null && normalize(it).contains(normalize(text.trim())) }

fun Router.catalogueRoutes() {
    get("pages") { pages(req.str("type")) }
    get("pages/search-recommendations") { pages("search_recommendations") }

    get("shows") {
        val scope = scope()
        val shows = store.listedShows().filter { show ->
            when (scope?.first) {
                null -> true
                "hasCategory" -> scope.second.toLongOrNull() in show.array("categories").longs()
                "hasChannel" -> show.longOrNull("channel_id") == scope.second.toLongOrNull()
                "search" -> matches(scope.second, show.strOrNull("show_name"), show.strOrNull("show_description"))
                else -> throw ApiError(400, "invalid_scope", "Unknown scope ${scope.first}")
            }
        }
        paged(sortItems(shows.map { showJson(it) }, req.opt("_sort")))
    }

    get("shows/{key}") {
        val show = store.showBy(req.segments[1])
        mapOf("data" to showJson(show) + ("_includes" to showIncludes(show)))
    }

    get("videos") {
        val showId = req.longOrNull("show_id")
        val interval = req.opt("publish_date[interval]")?.split("|")
        val scope = scope()
        val videos = (showId?.let { store.episodes(it) } ?: store.videos.filter { it["trailer"] == null }).filter { v ->
            val date = v.str("publish_date").take(16)
            (req.opt("active") != "Y" || v.strOrNull("active") != "N") &&
                (interval == null || interval.size != 2 || date in interval[0].trim()..interval[1].trim()) &&
                when (scope?.first) {
                    null -> true
                    "search" -> matches(scope.second, v.strOrNull("video_title"), v.strOrNull("video_description"))
                    else -> throw ApiError(400, "invalid_scope", "Unknown scope ${scope.first}")
                }
        }
        paged(sortItems(videos.map { videoJson(it) }, req.opt("_sort")))
    }

    get("videos/{key}") {
        val video = store.video(req.segments[1])
        val inc = includes()
        val json = videoJson(video)
        if ("next_video" !in inc) return@get mapOf("data" to json)
        val next = if (video["trailer"] != null) null else store.videos
            .filter { it.long("show_id") == video.long("show_id") && it["trailer"] == null && it.str("publish_date") > video.str("publish_date") }
            .minByOrNull { it.str("publish_date") }
        mapOf("data" to json + ("_includes" to mapOf("next_video" to mapOf("data" to listOfNotNull(next?.let { videoJson(it) })))))
    }

    get("channels") {
        val channels = store.channels.filter { req.opt("active") != "Y" || it.strOrNull("active") != "N" }
        paged(sortItems(channels.map { channelJson(it, includes()) }, req.opt("_sort")))
    }

    fun Call.categories(homepage: Boolean) = mapOf("data" to mapOf("categories" to store.data.list("channel_categories")
        .filter { !homepage || it["hp"] != null }
        .map { category ->
            mapOf(
                "channel_category_id" to category.long("id"),
                "category_title" to category.str("title"),
                "channels" to category.array("channels").longs().map { channelJson(store.channel(it), channelIncludes) },
            )
        }))

    get("channel-categories") { categories(homepage = false) }
    get("channel-categories-hp") { categories(homepage = true) }
}
