/*
 * Lets a Kotlin value sit in a tree without being encoded up front. Every read, write, size or
 * equality check goes to the tree that adapter.encode builds. Copies made before that remain
 * references to the same value.
 */
package net.zenvevik.json.internal

import kotlin.reflect.KType
import net.zenvevik.json.FluidJson
import net.zenvevik.json.JsonAdapter

/**
 * Holds a Kotlin value of the given type as it is. The first read or write encodes it into a JSON
 * tree (unwrapped), which serves every access from then on.
 */
class JsonRefElement(
  val content: Any?,
  val type: KType,
  path: JsonPath,
  adapter: JsonAdapter,
) : JsonElement(path, adapter) {
  /**
   * Null until first needed; after that, content is never read again.
   */
  private var json: FluidJson? = null

  val isUnwrapped: Boolean get() = json != null
  val unwrapped: FluidJson get() = json ?: adapter.encode(content, type, path).also { json = it }

  override val elementName: String get() = (unwrapped as JsonElement).elementName

  /**
   * Once the value is encoded, the tree is copied rather than content, so edits made through this
   * node carry over.
   */
  override fun copy(path: JsonPath, adapter: JsonAdapter) =
    if (isUnwrapped) unwrapped.copy(path, adapter) else JsonRefElement(content, type, path, adapter)

  override fun get(key: String) = unwrapped[key]
  override fun get(index: Int) = unwrapped[index]
  override fun getOrNull() = unwrapped.getOrNull()

  override val isNull: Boolean get() = unwrapped.isNull
  override val stringOrNull: String? get() = unwrapped.stringOrNull
  override val intOrNull: Int? get() = unwrapped.intOrNull
  override val longOrNull: Long? get() = unwrapped.longOrNull
  override val doubleOrNull: Double? get() = unwrapped.doubleOrNull
  override val boolOrNull: Boolean? get() = unwrapped.boolOrNull
  override val arrayOrNull: MutableList<FluidJson>? get() = unwrapped.arrayOrNull
  override val objOrNull: MutableMap<String, FluidJson>? get() = unwrapped.objOrNull
  override val size: Int get() = unwrapped.size

  /**
   * Writes change the encoded tree, and content keeps its original value.
   */
  override fun set(key: String, value: FluidJson?) = unwrapped.set(key, value)
  override fun set(index: Int, value: FluidJson?) = unwrapped.set(index, value)
  override fun plusAssign(value: FluidJson?) = unwrapped.plusAssign(value)
  override fun delete(key: String) = unwrapped.delete(key)
  override fun delete(index: Int) = unwrapped.delete(index)

  /**
   * Compares as its encoded tree, so equals and hashCode encode the value if that hasn't happened
   * yet.
   */
  override fun equals(other: Any?) = this === other || unwrapped == other
  override fun hashCode() = unwrapped.hashCode()
}
