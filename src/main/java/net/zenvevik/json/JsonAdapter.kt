/*
 * Moves data between the FluidJson tree and kotlinx-serialization's elements. parse and encode
 * build trees in which each node records its path from the root. wrap turns a Kotlin value into a
 * node; anything other than a string, number, boolean or existing node goes into a JsonRefElement,
 * which calls encode only when it is read. fromJson converts the tree back to serialization
 * elements and decodes them to the requested type.
 */
package net.zenvevik.json

import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.serializer
import net.zenvevik.json.internal.JsonArrayElement
import net.zenvevik.json.internal.JsonEmptyElement
import net.zenvevik.json.internal.JsonErrorElement
import net.zenvevik.json.internal.JsonNullElement
import net.zenvevik.json.internal.JsonObjectElement
import net.zenvevik.json.internal.JsonPath
import net.zenvevik.json.internal.JsonPrimitiveElement
import net.zenvevik.json.internal.JsonRefElement
import kotlinx.serialization.json.JsonElement as SerialElement

/**
 * Converts between JSON elements and Kotlin values. kotlinx-serialization parses the text and
 * (de)serializes @Serializable types; the transformers wrap values it can't (a Bundle...).
 */
open class JsonAdapter(private val transformers: List<JsonTransformer> = emptyList()) {
    /**
     * Unknown keys are skipped when decoding, so extra fields in a reply don't fail fromJson.
     */
    private val format = Json { ignoreUnknownKeys = true }

    fun fromJson(json: FluidJson, type: KType): Any? = format.decodeFromJsonElement(serializer(type), toElement(json))

    inline fun <reified T> fromJson(json: FluidJson): T = fromJson(json, typeOf<T>()) as T

    inline fun <reified T> wrap(value: T): FluidJson = wrapInternal(value, typeOf<T>(), JsonPath.ROOT)

    fun wrapInternal(value: Any?, type: KType, path: JsonPath): FluidJson {
        // The first transformer that returns a node wins, and its node is then placed at this
        // path.
        transformers.firstNotNullOfOrNull { it.transform(value, type, this) }?.let { return it.copyIfNeeded(path, this) }
        return when (value) {
            null -> JsonNullElement(path, this)
            is FluidJson -> value.copyIfNeeded(path, this)
            is String, is Number, is Boolean -> JsonPrimitiveElement(value, path, this)
            else -> JsonRefElement(value, type, path, this)
        }
    }

    fun parse(text: String): FluidJson = fromElement(Json.parseToJsonElement(text), JsonPath.ROOT)

    internal fun encode(value: Any?, type: KType, path: JsonPath): FluidJson =
        fromElement(format.encodeToJsonElement(serializer(type), value), path)

    private fun fromElement(element: SerialElement, path: JsonPath): FluidJson = when (element) {
        is JsonNull -> JsonNullElement(path, this)
        is JsonPrimitive -> JsonPrimitiveElement(
            if (element.isString) element.content else element.booleanOrNull ?: element.longOrNull ?: element.double,
            path, this
        )
        is JsonObject -> JsonObjectElement(element.mapValuesTo(LinkedHashMap()) { (key, value) -> fromElement(value, path + key) }, path, this)
        is JsonArray -> JsonArrayElement(element.mapIndexedTo(mutableListOf()) { i, value -> fromElement(value, path + i) }, path, this)
    }

    /**
     * Ref nodes are encoded first, and an empty placeholder becomes what it stands for now, or
     * JSON null.
     */
    private fun toElement(json: FluidJson): SerialElement = when (json) {
        is JsonObjectElement -> JsonObject(json.content.mapValues { toElement(it.value) })
        is JsonArrayElement -> JsonArray(json.content.map { toElement(it) })
        is JsonPrimitiveElement<*> -> when (val value = json.value) {
            is Boolean -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }
        is JsonRefElement -> toElement(json.unwrapped)
        is JsonEmptyElement -> json.wrapped()?.let { toElement(it) } ?: JsonNull
        is JsonErrorElement -> json.throwError()
        else -> JsonNull
    }
}
