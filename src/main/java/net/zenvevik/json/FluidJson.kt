/*
 * Defines a navigable JSON tree whose nodes carry their path and a converting adapter, plus
 * reified helpers that turn a node into a Kotlin value. Reading starts at parse, which goes
 * through one shared default adapter. Key or index lookups walk down the tree, and the typed
 * properties or their getter twins read leaves. The decode helpers branch on the concrete element
 * kind and pass the node and a runtime type to the adapter's fromJson. decode lets failures
 * surface, while decodeOrNull turns them into null.
 */
package net.zenvevik.json

import kotlin.reflect.typeOf
import net.zenvevik.json.adapters.isErased
import net.zenvevik.json.internal.JsonArrayElement
import net.zenvevik.json.internal.JsonElement
import net.zenvevik.json.internal.JsonEmptyElement
import net.zenvevik.json.internal.JsonErrorElement
import net.zenvevik.json.internal.JsonNullElement
import net.zenvevik.json.internal.JsonObjectElement
import net.zenvevik.json.internal.JsonPath
import net.zenvevik.json.internal.JsonPrimitiveElement
import net.zenvevik.json.internal.JsonRefElement

/**
 * A JSON value at a path. Lookups (get) never throw: a missing or mistyped child is an element
 * that throws a FluidJsonException naming its path only when a typed value is read from it.
 */
abstract class FluidJson(val path: JsonPath, val adapter: JsonAdapter) {
    abstract fun copy(path: JsonPath, adapter: JsonAdapter): FluidJson
    abstract fun copyIfNeeded(path: JsonPath, adapter: JsonAdapter): FluidJson

    abstract operator fun get(key: String): FluidJson
    abstract operator fun get(index: Int): FluidJson
    /**
     * orNull below is the same lookup, exposed as a property whose JVM name is orNull.
     */
    abstract fun getOrNull(): FluidJson?
    val orNull: FluidJson? @JvmName("orNull") get() = getOrNull()

    abstract val isNull: Boolean
    abstract val string: String
    abstract val stringOrNull: String?
    abstract val int: Int
    abstract val intOrNull: Int?
    abstract val long: Long
    abstract val longOrNull: Long?
    abstract val double: Double
    abstract val doubleOrNull: Double?
    abstract val bool: Boolean
    abstract val boolOrNull: Boolean?
    abstract val array: MutableList<FluidJson>
    abstract val arrayOrNull: MutableList<FluidJson>?
    abstract val obj: MutableMap<String, FluidJson>
    abstract val objOrNull: MutableMap<String, FluidJson>?
    abstract val size: Int

    abstract operator fun set(key: String, value: FluidJson?)
    abstract operator fun set(index: Int, value: FluidJson?)
    abstract operator fun plusAssign(value: FluidJson?)
    abstract fun delete(key: String)
    abstract fun delete(index: Int)

    // The getter form (getString(), isNull()) that most readers call, beside the properties.
    @JvmName("isNullValue") fun isNull() = isNull
    @JvmName("stringValue") fun getString() = string
    @JvmName("stringOrNullValue") fun getStringOrNull() = stringOrNull
    @JvmName("intValue") fun getInt() = int
    @JvmName("intOrNullValue") fun getIntOrNull() = intOrNull
    @JvmName("longValue") fun getLong() = long
    @JvmName("longOrNullValue") fun getLongOrNull() = longOrNull
    @JvmName("boolOrNullValue") fun getBoolOrNull() = boolOrNull
    @JvmName("arrayValue") fun getArray() = array
    @JvmName("arrayOrNullValue") fun getArrayOrNull() = arrayOrNull
    @JvmName("objOrNullValue") fun getObjOrNull() = objOrNull

    companion object {
        /**
         * Every call to parse shares this one instance, which is built when the companion object
         * is first used.
         */
        private val defaultAdapter = JsonAdapter()

        fun parse(text: String): FluidJson = defaultAdapter.parse(text)
    }
}

/**
 * Returns null instead of throwing: null and error elements give null directly, and runCatching
 * catches any exception from fromJson.
 */
inline fun <reified T> FluidJson.decodeOrNull(): T? {
    // Both helpers need the internal element subclasses, so any other FluidJson subclass fails
    // here with IllegalArgumentException.
    require(this is JsonElement)

    @Suppress("UNCHECKED_CAST")
    return when (this) {
        is JsonNullElement -> null
        is JsonErrorElement -> null
        is JsonRefElement -> {
            // Fast path: a reference that is not yet unwrapped and already holds a T is returned
            // as is. This only applies when T has no type arguments, because an is-check cannot
            // verify generic arguments such as those of List<String>.
            if (!isUnwrapped && content is T && typeOf<T>().arguments.isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                return content as T
            }

            val json = unwrapped as FluidJson
            // Erased target types fall back to the type recorded on the reference
            val expectedType = typeOf<T>()
            val type = if (expectedType.isErased) this.type else expectedType
            runCatching {
                adapter.fromJson(json, type)
            }.getOrElse { null }
        }

        is JsonPrimitiveElement<*>,
        is JsonArrayElement,
        is JsonObjectElement -> {
            runCatching {
                adapter.fromJson(this, typeOf<T>())
            }.getOrElse { null }
        }

        is JsonEmptyElement -> {
            // An empty element decodes only if wrapped() yields a value; otherwise the result is
            // null.
            val json = wrapped() ?: return null
            runCatching {
                adapter.fromJson(json, typeOf<T>())
            }.getOrElse { null }
        }
    } as T?
}

/**
 * Like decodeOrNull, but failures propagate: an error element calls throwError, and adapter
 * exceptions are not caught.
 */
inline fun <reified T> FluidJson.decode(): T {
    require(this is JsonElement)

    @Suppress("UNCHECKED_CAST")
    return when (this) {
        is JsonNullElement -> null
        is JsonErrorElement -> throwError()
        is JsonRefElement -> {
            if (!isUnwrapped && content is T && typeOf<T>().arguments.isEmpty()) {
                return content as T
            }

            val json = unwrapped as FluidJson
            // Erased target types fall back to the type recorded on the reference
            val expectedType = typeOf<T>()
            val type = if (expectedType.isErased) this.type else expectedType
            adapter.fromJson(json, type)
        }

        is JsonPrimitiveElement<*>,
        is JsonArrayElement,
        is JsonObjectElement -> {
            adapter.fromJson(this, typeOf<T>())
        }

        is JsonEmptyElement -> {
            val json = wrapped()
            // A null from wrapped() gives null here, cast to T just as in the JsonNullElement
            // branch.
            if (json != null) adapter.fromJson(json, typeOf<T>()) else null
        }
    } as T
}
