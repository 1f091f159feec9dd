package net.zenvevik.json.internal

import net.zenvevik.json.JsonAdapter

/**
 * A string, number or boolean. Numbers read as int or long only when whole (and, for int, in
 * range); nothing converts between strings, numbers and booleans.
 */
class JsonPrimitiveElement<T : Any>(val value: T, path: JsonPath, adapter: JsonAdapter) : JsonElement(path, adapter) {
  override val elementName: String = when (value) {
    is String -> "string"
    is Boolean -> "bool"
    else -> "number"
  }

  override fun copy(path: JsonPath, adapter: JsonAdapter) = JsonPrimitiveElement(value, path, adapter)

  override val stringOrNull: String? get() = value as? String
  override val longOrNull: Long?
    get() = (value as? Number)?.takeIf { (it !is Double && it !is Float) || it.toDouble() % 1.0 == 0.0 }?.toLong()
  override val intOrNull: Int? get() = longOrNull?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()
  override val doubleOrNull: Double? get() = (value as? Number)?.toDouble()
  override val boolOrNull: Boolean? get() = value as? Boolean

  override fun equals(other: Any?) = other is JsonPrimitiveElement<*> && value == other.value
  override fun hashCode() = value.hashCode()
}
