package net.zenvevik.json.internal

/**
 * Where an element sits in its document: keys and indexes from the root, printed as $.data[0].id.
 */
data class JsonPath(private val segments: List<Any> = emptyList()) {
  operator fun plus(key: String) = JsonPath(segments + key)
  operator fun plus(index: Int) = JsonPath(segments + index)

  override fun toString() = segments.joinToString("", "$") { if (it is Int) "[$it]" else ".$it" }

  companion object {
    val ROOT = JsonPath()
  }
}
