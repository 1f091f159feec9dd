package net.zenvevik.json.internal

import net.zenvevik.json.FluidJson
import net.zenvevik.json.JsonAdapter

/**
 * Stands where no value is (a missing key, a padded array slot). Reads go to the value that
 * wrapped() finds there now, if any; without one, OrNull reads give null, lookups give more
 * placeholders, and strict reads throw naming this path.
 */
class JsonEmptyElement(
  path: JsonPath,
  adapter: JsonAdapter,
  private val wrapper: (() -> FluidJson)? = null,
) : JsonElement(path, adapter) {
  fun wrapped(): FluidJson? = wrapper?.invoke()?.takeIf { it !is JsonEmptyElement }

  override val elementName: String get() = (wrapped() as JsonElement?)?.elementName ?: "missing"

  override fun copy(path: JsonPath, adapter: JsonAdapter) = wrapped()?.copy(path, adapter) ?: JsonEmptyElement(path, adapter)

  override fun get(key: String) = wrapped()?.get(key) ?: JsonEmptyElement(path + key, adapter)
  override fun get(index: Int) = wrapped()?.get(index) ?: JsonEmptyElement(path + index, adapter)
  override fun getOrNull() = wrapped()?.getOrNull()

  override val isNull: Boolean get() = wrapped()?.isNull ?: false
  override val stringOrNull: String? get() = wrapped()?.stringOrNull
  override val intOrNull: Int? get() = wrapped()?.intOrNull
  override val longOrNull: Long? get() = wrapped()?.longOrNull
  override val doubleOrNull: Double? get() = wrapped()?.doubleOrNull
  override val boolOrNull: Boolean? get() = wrapped()?.boolOrNull
  override val arrayOrNull: MutableList<FluidJson>? get() = wrapped()?.arrayOrNull
  override val objOrNull: MutableMap<String, FluidJson>? get() = wrapped()?.objOrNull
  override val size: Int get() = wrapped()?.size ?: super.size

  override fun equals(other: Any?) = this === other || wrapped()?.equals(other) ?: false
  override fun hashCode() = wrapped()?.hashCode() ?: 0
}
