/*
 * A JSON object node over an ordered, mutable map of child nodes; copy rebuilds each child at its
 * key's path under the new path.
 */
package net.zenvevik.json.internal

import net.zenvevik.json.FluidJson
import net.zenvevik.json.JsonAdapter

class JsonObjectElement(
  internal val content: MutableMap<String, FluidJson>,
  path: JsonPath = JsonPath.ROOT,
  adapter: JsonAdapter,
) : JsonElement(path, adapter) {
  override val elementName: String = "object"

  override fun copy(path: JsonPath, adapter: JsonAdapter): JsonObjectElement = JsonObjectElement(
    content.mapValuesTo(LinkedHashMap()) { (key, json) -> json.copy(path + key, adapter) },
    path,
    adapter
  )

  override val size: Int get() = content.size

  override val objOrNull: MutableMap<String, FluidJson>
    get() = content

  // A missing key gives an empty placeholder at the key's path.
  override fun get(key: String): FluidJson = content[key] ?: JsonEmptyElement(path + key, adapter)

  override fun set(key: String, value: FluidJson?) {
    // Setting null stores a JSON null node under the key; only delete removes the key.
    content[key] = value?.copyIfNeeded(path + key, adapter) ?: JsonNullElement(path + key, adapter)
  }

  override fun delete(key: String) {
    content.remove(key)
  }

  /**
   * Equality looks at content only, so equal objects at different paths compare equal.
   */
  override fun equals(other: Any?) = other is JsonObjectElement && content == other.content
  override fun hashCode() = content.hashCode()
}
