/*
 * Builds OkHttp request bodies from Kotlin blocks: form fields, or a JSON object whose fields,
 * arrays and nested objects are assembled from Kotlin values.
 */
package net.zenvevik.apiclient

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * An application/x-www-form-urlencoded body; a null value leaves its field out.
 */
fun formBody(block: FormBodyBuilder.() -> Unit): RequestBody = FormBodyBuilder().apply(block).builder.build()

class FormBodyBuilder {
    internal val builder = FormBody.Builder()

    // Each non-null value is sent as its toString, so 3 goes as "3".
    fun value(name: String, value: Any?) {
        if (value != null) builder.add(name, value.toString())
    }

    // The JvmName keeps this extension from clashing on the JVM with value(String, Any?), whose
    // signature is the same.
    @JvmName("valueInfix")
    infix fun String.value(v: Any?) = this@FormBodyBuilder.value(this, v)
}

/**
 * An application/json body holding one object.
 */
fun jsonObjectBody(block: JsonObjectBuilder.() -> Unit): RequestBody =
    JsonObject(JsonObjectBuilder().apply(block).content).toString().toRequestBody("application/json".toMediaType())

/**
 * Writing a key again replaces its value but keeps the key's first position.
 */
class JsonObjectBuilder {
    internal val content = LinkedHashMap<String, JsonElement>()

    // Inside the block, "id" to 5 resolves to this member and stores a field instead of making a
    // Pair; set does the same.
    infix fun String.to(value: Any?) {
        content[this] = jsonValue(value)
    }

    infix fun String.set(value: Any?) {
        content[this] = jsonValue(value)
    }

    infix fun String.set(block: JsonObjectBuilder.() -> Unit) {
        content[this] = jsonObject(block)
    }

    fun array(name: String, block: JsonArrayBuilder.() -> Unit) {
        content[name] = jsonArray(block)
    }

    fun jsonObject(block: JsonObjectBuilder.() -> Unit) = JsonObject(JsonObjectBuilder().apply(block).content)

    fun jsonArray(block: JsonArrayBuilder.() -> Unit) = JsonArray(JsonArrayBuilder().apply(block).items)
}

class JsonArrayBuilder {
    internal val items = mutableListOf<JsonElement>()

    operator fun JsonElement.unaryPlus() {
        items += this
    }

    /**
     * Runs the block on this same builder, so its items join this array rather than a nested one.
     */
    fun add(block: JsonArrayBuilder.() -> Unit) = block()

    fun obj(block: JsonObjectBuilder.() -> Unit) {
        items += JsonObject(JsonObjectBuilder().apply(block).content)
    }
}

/**
 * Anything else becomes the string of its toString, e.g. a Char 'x' becomes "x".
 */
private fun jsonValue(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}
