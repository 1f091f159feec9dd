package net.zenvevik.json

import kotlin.reflect.typeOf
import net.zenvevik.json.adapters.isErased
import net.zenvevik.json.internal.JsonArrayElement
import net.zenvevik.json.internal.JsonElement
import net.zenvevik.json.internal.JsonEmptyElement
import net.zenvevik.json.internal.JsonErrorElement
import net.zenvevik.json.internal.JsonNullElement
import net.zenvevik.json.internal.JsonObjectElement
import net.zenvevik.json.internal.JsonPrimitiveElement
import net.zenvevik.json.internal.JsonRefElement

/**
 * Decodes without throwing: JSON null, error elements and any adapter exception all yield null.
 */
inline fun <reified T> FluidJson.decodeOrNull(): T? {
    require(this is JsonElement)

    return when (this) {
        is JsonNullElement -> null
        is JsonErrorElement -> null
        is JsonRefElement -> {
            // Generic arguments are erased, so `is T` alone cannot prove a generic match; the held
            // object is returned directly only for non-generic T and only when it is not yet
            // unwrapped.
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
            // An empty element with nothing wrapped decodes to null.
            val json = wrapped() ?: return null
            runCatching {
                adapter.fromJson(json, typeOf<T>())
            }.getOrElse { null }
        }
    }
}

/**
 * Throwing counterpart of decodeOrNull: error elements rethrow and adapter exceptions propagate.
 */
inline fun <reified T> FluidJson.decode(): T {
    require(this is JsonElement)

    // The cast covers the null branch as well as the adapter results.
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
            if (json != null) adapter.fromJson(json, typeOf<T>()) else null
        }
    } as T
}
