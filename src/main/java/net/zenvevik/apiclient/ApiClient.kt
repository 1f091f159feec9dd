/*
 * Each helper picks the HTTP method and body and hands off to call. call builds the URL from
 * url(path) plus query parameters, sets the client's headers and then the caller's, and suspends
 * until the reply arrives. The reply is read in full as text and the response is closed before any
 * JSON work, so parse works on an in-memory tree.
 */
package net.zenvevik.apiclient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zenvevik.json.FluidJson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A backend: where a path resolves, the headers every request carries and the exception an error
 * reply becomes. The calls below send a request to it, parse the reply with FluidJson (an empty
 * body is JSON null), run checkError on a 2xx reply and then parse. Network failures propagate as
 * OkHttp throws them.
 */
abstract class ApiClient(val okHttpClient: OkHttpClient) {
    abstract fun url(path: String): HttpUrl

    /**
     * Per-call headers are applied after these, so when both set the same name the per-call value
     * wins.
     */
    open fun headers(): Map<String, String> = emptyMap()

    /**
     * Gets the status and the error body as JSON, or JSON null when the body isn't JSON.
     */
    open fun error(status: Int, json: FluidJson): Exception = ApiException(json["message"].stringOrNull, status)
}

suspend fun <T> ApiClient.get(
    path: String,
    params: Map<String, Any?> = emptyMap(),
    headers: Map<String, String> = emptyMap(),
    checkError: (FluidJson) -> Unit = {},
    parse: (FluidJson) -> T,
): T = call("GET", path, params, null, headers, checkError, parse)

/**
 * A missing body becomes an empty one, as OkHttp rejects POST and PUT without a body.
 */
suspend fun <T> ApiClient.post(
    path: String,
    params: Map<String, Any?> = emptyMap(),
    body: RequestBody? = null,
    headers: Map<String, String> = emptyMap(),
    checkError: (FluidJson) -> Unit = {},
    parse: (FluidJson) -> T,
): T = call("POST", path, params, body ?: ByteArray(0).toRequestBody(), headers, checkError, parse)

suspend fun <T> ApiClient.put(
    path: String,
    params: Map<String, Any?> = emptyMap(),
    body: RequestBody? = null,
    headers: Map<String, String> = emptyMap(),
    checkError: (FluidJson) -> Unit = {},
    parse: (FluidJson) -> T,
): T = call("PUT", path, params, body ?: ByteArray(0).toRequestBody(), headers, checkError, parse)

suspend fun <T> ApiClient.delete(
    path: String,
    params: Map<String, Any?> = emptyMap(),
    headers: Map<String, String> = emptyMap(),
    checkError: (FluidJson) -> Unit = {},
    parse: (FluidJson) -> T,
): T = call("DELETE", path, params, null, headers, checkError, parse)

private suspend fun <T> ApiClient.call(
    method: String,
    path: String,
    params: Map<String, Any?>,
    body: RequestBody?,
    headers: Map<String, String>,
    checkError: (FluidJson) -> Unit,
    parse: (FluidJson) -> T,
): T {
    val url = url(path).newBuilder().apply {
        // Null values are left out; others go as their toString, so 5 is sent as "5".
        params.forEach { (name, value) -> if (value != null) addQueryParameter(name, value.toString()) }
    }.build()
    val request = Request.Builder().url(url).method(method, body).apply {
        (headers() + headers).forEach { (name, value) -> header(name, value) }
    }.build()
    val (status, text) = withContext(Dispatchers.IO) {
        // A missing or blank body becomes the text null, so a 204 reply parses to JSON null.
        okHttpClient.newCall(request).await().use { it.code to it.body?.string().orEmpty().ifBlank { "null" } }
    }
    if (status !in 200..299) {
        // A non-JSON error page still reaches error() as JSON null rather than failing to parse.
        throw error(status, runCatching { FluidJson.parse(text) }.getOrElse { FluidJson.parse("null") })
    }
    val json = FluidJson.parse(text)
    // checkError can throw for an error reported inside a 2xx body before parse runs.
    checkError(json)
    return parse(json)
}
