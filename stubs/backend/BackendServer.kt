// Backend stand-in: the app's HTTP JSON API served on localhost by the JDK's HttpServer, from its
// own in-memory state and the catalogue in backend/catalogue.json. This file holds the server,
// its routing, the request and error plumbing, and the placeholder images and video it serves.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** A refusal: sent as the status with `{"error": code, "message": ..., "email": ...}`. */
class ApiError(val status: Int, val code: String, message: String = code, val email: String? = null) :
    RuntimeException(message)

/** One incoming call: fields from the query, the form body and a JSON body, merged. */
class Request(
    val method: String,
    val segments: List<String>,
    val params: Map<String, List<String>>,
    val body: JsonElement?,
    val headers: Map<String, String>,
    val base: String,
) {
    val path = segments.joinToString("/")

    /** A field's value; absent, empty and "null" are the same. */
    fun opt(name: String): String? = params[name]?.firstOrNull()?.takeUnless { it.isEmpty() || it == "null" }

    fun str(name: String): String = opt(name) ?: throw ApiError(400, "missing_field", "The field $name is required")

    fun long(name: String): Long = str(name).toLongOrNull() ?: throw ApiError(400, "invalid_field", "The field $name must be a number")

    fun longOrNull(name: String): Long? = opt(name)?.let { it.toLongOrNull() ?: throw ApiError(400, "invalid_field", "The field $name must be a number") }

    fun all(name: String): List<String> = params[name].orEmpty().filter { it.isNotEmpty() }

    fun flag(name: String): Boolean = opt(name).let { it == "Y" || it == "1" || it == "true" }

    fun header(name: String): String? = headers[name.lowercase()]
}

internal class Route(val method: String, val pattern: List<String>, val public: Boolean, val handler: Call.() -> Any?)

/** The caller of one request: the request and the user its token names (null without a token). */
class Call(val req: Request, val store: Store, val caller: User?) {
    /** The token's user, the anonymous account included. */
    fun viewer(): User = caller ?: throw ApiError(401, "unauthorized", "A token is required")

    /** A signed-in (not anonymous) user, for calls that change a user's own data. */
    fun member(): User = viewer().also {
        if (it.anonymous) throw ApiError(400, "login_required", "Sign in first")
    }

    /** Fields naming the user (siteuser_id, user_id) must name the caller. */
    fun self(field: String): User = member().also { user ->
        req.longOrNull(field)?.let { if (it != user.id) throw ApiError(400, "wrong_user", "$field is not the signed-in user") }
    }

    fun pathLong(index: Int): Long =
        req.segments[index].toLongOrNull() ?: throw ApiError(404, "not_found", "No such item: ${req.segments[index]}")

    fun img(name: String) = "${req.base}img/$name.png"

    fun media() = "${req.base}media/clip.mp4"
}

class BackendServer private constructor(private val server: HttpServer, private val pool: ExecutorService, val store: Store) {
    val port: Int get() = server.address.port

    /** The app's API base URL: `http://127.0.0.1:PORT/`. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The e-mails the server "sent" (confirmation and password links), oldest first. */
    val mails: List<Mail> get() = synchronized(store) { store.mails.toList() }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1 ([port] 0 picks a free one), with fresh state from [data]. */
        fun start(port: Int = 0, data: String = "/backend/catalogue.json"): BackendServer {
            val text = BackendServer::class.java.getResourceAsStream(data)?.use { String(it.readBytes(), Charsets.UTF_8) }
                ?: error("Backend data $data is not on the class path")
            val store = Store(Json.parseToJsonElement(text) as JsonObject)
            val routes = Router().apply {
                authRoutes()
                catalogueRoutes()
                personalRoutes()
                playbackRoutes()
            }.routes
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val pool = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
            server.executor = pool
            server.createContext("/") { exchange -> exchange.use { handle(it, routes, store) } }
            server.start()
            return BackendServer(server, pool, store)
        }

        private fun handle(exchange: HttpExchange, routes: List<Route>, store: Store) {
            val segments = exchange.requestURI.rawPath.split("/").filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it.replace("+", "%2B"), Charsets.UTF_8) }
            val base = "http://${exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}"}/"
            if (exchange.requestMethod == "GET" && segments.size == 2 && segments[0] == "img") {
                return send(exchange, 200, "image/png", Images.png(segments[1].removeSuffix(".png")))
            }
            if (exchange.requestMethod == "GET" && segments == listOf("media", "clip.mp4")) {
                return sendMedia(exchange)
            }
            val (status, body) = try {
                val req = parse(exchange, segments, base)
                val route = routes.firstOrNull { it.method == req.method && matches(it.pattern, segments) }
                    ?: throw ApiError(404, "not_found", "No route for ${req.method} /${req.path}")
                synchronized(store) {
                    val token = req.header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
                    val caller = token?.let { store.tokens[it] }?.let { store.users[it] }
                    if (token != null && caller == null && !route.public) throw ApiError(401, "unauthorized", "Unknown or expired token")
                    200 to toJson(route.handler(Call(req, store, caller)))
                }
            } catch (e: ApiError) {
                e.status to toJson(mapOf("error" to e.code, "message" to e.message, "email" to e.email).filterValues { it != null })
            } catch (e: Exception) {
                500 to toJson(mapOf("error" to "server_error", "message" to e.toString()))
            }
            send(exchange, status, "application/json; charset=utf-8", body.toString().toByteArray(Charsets.UTF_8))
        }

        private fun matches(pattern: List<String>, segments: List<String>) =
            pattern.size == segments.size && pattern.indices.all { pattern[it].startsWith("{") || pattern[it] == segments[it] }

        private fun parse(exchange: HttpExchange, segments: List<String>, base: String): Request {
            val params = LinkedHashMap<String, MutableList<String>>()
            fun addPairs(text: String?) = text?.split("&")?.filter { it.isNotEmpty() }?.forEach {
                val (k, v) = if ("=" in it) it.substringBefore("=") to it.substringAfter("=") else it to ""
                params.getOrPut(decode(k)) { mutableListOf() }.add(decode(v))
            }
            addPairs(exchange.requestURI.rawQuery)
            val raw = String(exchange.requestBody.readBytes(), Charsets.UTF_8)
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            var body: JsonElement? = null
            if (raw.isNotBlank() && (type.contains("json") || raw.trimStart().startsWith("{"))) {
                body = runCatching { Json.parseToJsonElement(raw) }.getOrElse { throw ApiError(400, "invalid_json", "The body is not JSON") }
                (body as? JsonObject)?.forEach { (k, v) ->
                    if (v is JsonPrimitive) params.getOrPut(k) { mutableListOf() }.add(v.contentOrNull ?: "")
                }
            } else {
                addPairs(raw)
            }
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            return Request(exchange.requestMethod, segments, params, body, headers, base)
        }

        private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)

        private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
            exchange.responseHeaders.set("Content-Type", type)
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }

        private val clip: ByteArray by lazy {
            BackendServer::class.java.getResourceAsStream("/backend/clip.mp4")!!.use { it.readBytes() }
        }

        /** The video, with single byte ranges as a media player asks for them. */
        private fun sendMedia(exchange: HttpExchange) {
            val range = Regex("bytes=(\\d+)-(\\d*)").find(exchange.requestHeaders.getFirst("Range").orEmpty())
            exchange.responseHeaders.set("Accept-Ranges", "bytes")
            if (range == null) return send(exchange, 200, "video/mp4", clip)
            val from = range.groupValues[1].toInt()
            val to = range.groupValues[2].toIntOrNull()?.coerceAtMost(clip.size - 1) ?: (clip.size - 1)
            if (from >= clip.size || from > to) {
                exchange.responseHeaders.set("Content-Range", "bytes */${clip.size}")
                return send(exchange, 416, "video/mp4", ByteArray(0))
            }
            exchange.responseHeaders.set("Content-Range", "bytes $from-$to/${clip.size}")
            send(exchange, 206, "video/mp4", clip.copyOfRange(from, to + 1))
        }
    }
}

/** Collects the routes; a pattern segment in braces matches any one segment. */
class Router {
    internal val routes = mutableListOf<Route>()

    private fun add(method: String, path: String, public: Boolean, handler: Call.() -> Any?) {
        routes.add(Route(method, path.split("/").filter { it.isNotEmpty() }, public, handler))
    }

    fun get(path: String, public: Boolean = false, handler: Call.() -> Any?) = add("GET", path, public, handler)
    fun post(path: String, public: Boolean = false, handler: Call.() -> Any?) = add("POST", path, public, handler)
    fun put(path: String, handler: Call.() -> Any?) = add("PUT", path, false, handler)
    fun delete(path: String, handler: Call.() -> Any?) = add("DELETE", path, false, handler)
}

/** Kotlin values (maps, lists, strings, numbers, booleans, null) as JSON. */
fun toJson(value: Any?): JsonElement = when (value) {
    null, Unit -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    else -> JsonPrimitive(value.toString())
}

/** Placeholder images: a solid colour with a lighter disc, its colour from the entity, its shape from the kind. */
object Images {
    private val palette = intArrayOf(
        0xC0392B, 0x2980B9, 0x27AE60, 0x8E44AD, 0xD35400, 0x16A085,
        0x2C3E50, 0xF39C12, 0x7F8C8D, 0xE84393, 0x0984E3, 0x6C5CE7,
    )
    private val cache = HashMap<String, ByteArray>()

    /** [name] is `<entity>-<kind>`, e.g. `show-3-tall`; the kind picks the size. */
    fun png(name: String): ByteArray = synchronized(cache) {
        cache.getOrPut(name) {
            val kind = name.substringAfterLast('-')
            val (w, h) = when (kind) {
                "tall" -> 200 to 300
                "square", "mobile" -> 240 to 240
                "logo" -> 120 to 120
                else -> 320 to 180
            }
            encode(w, h, palette[Math.floorMod(name.substringBeforeLast('-').hashCode(), palette.size)])
        }
    }

    private fun encode(w: Int, h: Int, rgb: Int): ByteArray {
        val light = ((rgb shr 16 and 0xFF) + 255) / 2 shl 16 or (((rgb shr 8 and 0xFF) + 255) / 2 shl 8) or ((rgb and 0xFF) + 255) / 2
        val r2 = (minOf(w, h) / 3).let { it * it }
        val raw = ByteArrayOutputStream()
        for (y in 0 until h) {
            raw.write(0)
            for (x in 0 until w) {
                val dx = x - w / 2
                val dy = y - h / 2
                val c = if (dx * dx + dy * dy <= r2) light else rgb
                raw.write(c shr 16 and 0xFF); raw.write(c shr 8 and 0xFF); raw.write(c and 0xFF)
            }
        }
        val deflater = Deflater(9).apply { setInput(raw.toByteArray()); finish() }
        val packed = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        while (!deflater.finished()) packed.write(buf, 0, deflater.deflate(buf))
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            val typed = type.toByteArray() + data
            out.write(typed)
            out.write(ByteBuffer.allocate(4).putInt(CRC32().apply { update(typed) }.value.toInt()).array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", packed.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
