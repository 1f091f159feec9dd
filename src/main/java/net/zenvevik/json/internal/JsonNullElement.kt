/*
 * The JSON null node: any two are equal whatever their paths, and getOrNull gives null rather than
 * the node.
 */
package net.zenvevik.json.internal

import net.zenvevik.json.JsonAdapter

class JsonNullElement(path: JsonPath, adapter: JsonAdapter) : JsonElement(path, adapter) {
  override val elementName: String = "null"

  override fun copy(path: JsonPath, adapter: JsonAdapter) = JsonNullElement(path, adapter)

  override fun getOrNull() = null

  override val isNull: Boolean get() = true

  override fun equals(other: Any?) = other is JsonNullElement
  override fun hashCode() = 0
}
