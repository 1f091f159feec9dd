// Backend stand-in: its state. The catalogue and seeded accounts come from the data file; every
// per-user record (tokens, orders, favourites, reminders, ratings, positions, ...) lives here in
// memory and starts afresh with each server.
package stubs.backend

import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

val zone: ZoneId = ZoneId.of("Europe/Bucharest")
val dateTime: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun now(): LocalDateTime = LocalDateTime.now(zone)

class User(
    val id: Long,
    var email: String,
    var password: String?,
    var firstname: String,
    var lastname: String,
    var confirmed: Boolean,
    val uhash: String,
    val anonymous: Boolean = false,
) {
    var focussatid = 0L
    var orangeid = 0L
    var fbid = 0L
    var requestDelete = false
    /** The newsletter answer: null until asked, then 1 (subscribed) or 0. */
    var newsletter: Int? = null
    var lastConfirmationMail: LocalDateTime? = null
    val orders = mutableListOf<Order>()

    fun subscribed(at: LocalDateTime = now()) = orders.any { it.status in setOf(2, 3) && !it.start.isAfter(at) && at.isBefore(it.end) }
}

class Order(val id: Long, val packageId: Long, val status: Int, val start: LocalDateTime, val end: LocalDateTime, val recursive: Boolean, val tokenId: String? = null)

class Mail(val to: String, val subject: String, val link: String)

class Link(val userId: Long, val issued: LocalDateTime, var live: Boolean = true)

class Favorite(val id: Long, val userId: Long, val showId: Long)

class Reminder(val id: Long, val userId: Long, val scheduleId: Long)

class PushConfig(val id: Long, var token: String, var userId: Long?, var deviceType: String, var general: Boolean, var newContent: Boolean)

class Trial(val id: Long, val userId: Long, var date: String, var time: Long)

class Position(val videoId: Long?, val type: String, var position: Long, var tpt: Long, var at: LocalDateTime)

class Store(val data: JsonObject) {
    val settings = data.obj("settings")
    val users = LinkedHashMap<Long, User>()
    val tokens = HashMap<String, Long>()
    val mails = mutableListOf<Mail>()
    val confirmLinks = HashMap<String, Link>()
    val resetLinks = HashMap<String, Link>()
    val favorites = mutableListOf<Favorite>()
    val favoriteChannels = HashMap<Long, LinkedHashSet<Long>>()
    val reminders = mutableListOf<Reminder>()
    val showRatings = HashMap<Pair<Long, Long>, Int>()
    val appRatings = HashMap<Long, Int>()
    val preferences = HashMap<Long, Map<String, Set<Int>>>()
    val showNews = HashMap<Long, LinkedHashSet<Long>>()
    val messageStatus = HashMap<Pair<Long, Long>, Int>()
    val popupAnswers = HashMap<Pair<Long, Long>, String>()
    val pushConfigs = mutableListOf<PushConfig>()
    val notificationActions = mutableListOf<Triple<Long, String, String>>()
    val tickets = mutableListOf<Map<String, String?>>()
    val serviceCodes = HashMap<String, Long>()
    val tvCodes = HashMap<String, Long?>()
    val deviceLinks = HashMap<String, Long>()
    val trials = mutableListOf<Trial>()
    val positions = LinkedHashMap<Pair<Long, String>, Position>()
    val devices = HashMap<String, LinkedHashSet<String>>()
    val lastSeen = HashMap<Pair<String, String>, LocalDateTime>()

    val channels = data.list("channels")
    val shows = data.list("shows")
    val videos = data.list("videos")
    val pages = data.list("pages")

    private val random = SecureRandom()
    private var sequence = 100_000L

    fun nextId() = ++sequence

    fun secret(length: Int = 24): String = (1..length).map { "abcdefghijklmnopqrstuvwxyz0123456789"[random.nextInt(36)] }.joinToString("")

    init {
        val today = now().toLocalDate().atStartOfDay()
        data.list("accounts").forEach { a ->
            val user = User(
                a.long("id"), a.str("email"), a.strOrNull("password"), a.str("firstname"), a.str("lastname"),
                a["confirmed"]?.let { (it as JsonPrimitive).booleanOrNull } ?: true, secret(32), a["anonymous"] != null,
            )
            user.focussatid = a.longOrNull("focussatid") ?: 0
            user.orangeid = a.longOrNull("orangeid") ?: 0
            user.fbid = a.longOrNull("fbid") ?: 0
            user.newsletter = a["newsletter"]?.let { (it as JsonPrimitive).intOrNull }
            a.list("orders").forEach { o ->
                val start = today.plusDays(o.long("start_days"))
                user.orders.add(Order(o.long("id"), o.long("package_id"), o.long("status").toInt(), start, start.plusDays(o.long("days")), o.str("recursive") == "Y"))
            }
            a.strOrNull("ehash")?.let { confirmLinks[it] = Link(user.id, now()) }
            users[user.id] = user
        }
        settings.strings("tv_codes").forEach { tvCodes[it] = null }
    }

    fun setting(name: String): Long = settings.long(name)

    fun login(user: User): String = secret(40).also { tokens[it] = user.id }

    fun userByEmail(email: String) = users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun show(id: Long) = shows.firstOrNull { it.long("id") == id }

    fun showBy(key: String) = (key.toLongOrNull()?.let { show(it) } ?: shows.firstOrNull { it.str("slug") == key })
        ?: throw ApiError(404, "not_found", "No show $key")

    fun video(key: String) = (key.toLongOrNull()?.let { id -> videos.firstOrNull { it.long("id") == id } }
        ?: videos.firstOrNull { it.str("guid") == key }) ?: throw ApiError(404, "not_found", "No video $key")

    fun channel(id: Long) = channels.firstOrNull { it.long("id") == id } ?: throw ApiError(404, "not_found", "No channel $id")

    /** A show's own id and its seasons' ids (seasons are shows with a parent_id). */
    fun family(showId: Long): Set<Long> = setOf(showId) + shows.filter { it.longOrNull("parent_id") == showId }.map { it.long("id") }

    /** Episodes (trailers aside) of a show or a season, newest first. */
    fun episodes(showId: Long) = videos.filter { it.long("show_id") in family(showId) && it["trailer"] == null }
        .sortedByDescending { it.str("publish_date") }

    fun trailers(showId: Long) = videos.filter { it.long("show_id") in family(showId) && it["trailer"] != null }

    /** The caller's region against an item's allowed regions (none listed: everywhere). */
    fun geoBlocked(item: JsonObject): Boolean {
        val regions = item.strings("regions")
        return regions.isNotEmpty() && settings.str("region") !in regions
    }

    /** Seconds of free viewing of paid content the user has used today (the free-time records). */
    fun freeSecondsUsed(user: User) = trials.filter { it.userId == user.id && it.date == now().toLocalDate().toString() }.sumOf { it.time }

    /** A channel's schedule from yesterday to tomorrow; each entry's id comes from its template and day. */
    fun schedule(channel: JsonObject): List<Map<String, Any?>> {
        val today = now().toLocalDate()
        return (-1L..1L).flatMap { offset ->
            channel.array("schedule").mapIndexed { i, entry ->
                val (time, title) = entry.jsonArray.map { (it as JsonPrimitive).content }
                mapOf(
                    "id" to channel.long("id") * 1000 + (offset + 1) * 100 + i,
                    "title" to title,
                    "day" to today.plusDays(offset).toString(),
                    "start_time" to "$time:00",
                )
            }
        }
    }

    fun scheduleIds() = channels.flatMap { schedule(it) }.map { it["id"] as Long }.toSet()
}

fun JsonObject.str(key: String): String = strOrNull(key) ?: throw ApiError(500, "bad_data", "Missing $key")
fun JsonObject.strOrNull(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
fun JsonObject.long(key: String): Long = longOrNull(key) ?: throw ApiError(500, "bad_data", "Missing $key")
fun JsonObject.longOrNull(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull
fun JsonObject.obj(key: String): JsonObject = this[key]?.jsonObject ?: JsonObject(emptyMap())
fun JsonObject.list(key: String): List<JsonObject> = array(key).filterIsInstance<JsonObject>()
fun JsonObject.array(key: String): List<JsonElement> = (this[key] as? JsonArray).orEmpty()
fun JsonObject.strings(key: String): List<String> = array(key).map { (it as JsonPrimitive).content }
fun List<JsonElement>.longs(): List<Long> = mapNotNull { (it as? JsonPrimitive)?.longOrNull }
