/*
 * Holds a JSON array as a mutable list of child nodes, each sitting at the array path plus its
 * index. Reading past the end grows the list with empty placeholders up to that index. Writing
 * past the end fills the gap with placeholders before storing the value, which is first rebound to
 * its slot's path and adapter. Equality and hash follow the list contents.
 */
package net.zenvevik.json.internal

import net.zenvevik.json.FluidJson
import net.zenvevik.json.FluidJsonException
import net.zenvevik.json.JsonAdapter

class JsonArrayElement(
  internal val content: MutableList<FluidJson>,
  path: JsonPath = JsonPath.ROOT,
  adapter: JsonAdapter,
) : JsonElement(path, adapter) {
  override val elementName: String = "array"

  override fun copy(path: JsonPath, adapter: JsonAdapter): JsonArrayElement {
    return JsonArrayElement(
      content.mapIndexedTo(mutableListOf()) { i, json -> json.copy(path + i, adapter) },
      path,
      adapter
    )
  }

  override val size: Int get() = content.size

  override val arrayOrNull: MutableList<FluidJson>
    get() = content

  override fun get(index: Int): FluidJson {
    if (index < 0) throw FluidJsonException("Invalid array index $index", path)
    // For size 1 and index 3, placeholders go in at 1, 2 and 3, then content[3] is returned.
    if (index !in content.indices) {
      // Pad the array with empty placeholders up to the requested index
      for (i in content.size..index) {
        content.add(JsonEmptyElement(path + i, adapter) { content[index] })
      }
    }
    return content[index]
  }

  override fun set(index: Int, value: FluidJson?) {
    val elementPath = path + index
    val elementValue = value?.copyIfNeeded(elementPath, adapter) ?: JsonNullElement(elementPath, adapter)
    if (index < 0) throw FluidJsonException("Invalid array index $index", path)
    if (index < content.size) {
      content[index] = elementValue
    } else {
      // For size 2 and index 5, placeholders fill slots 2 to 4 and the value lands at 5.
      for (i in (content.size until index)) {
        content.add(JsonEmptyElement(path + i, adapter))
      }
      content.add(elementValue)
    }
  }

  override fun plusAssign(value: FluidJson?) {
    set(size, value)
  }

  override fun delete(index: Int) {
    content.removeAt(index)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is JsonArrayElement) return content == other.content
    // A placeholder equals this array when the value it wraps does.
    if (other is JsonEmptyElement) return this == other.wrapped()
    return false
  }

  override fun hashCode(): Int {
    return content.hashCode()
  }
}
