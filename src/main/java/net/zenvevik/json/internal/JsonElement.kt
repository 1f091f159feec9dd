/*
 * Gives every concrete node type its fallback behaviour. Each typed getter defers to its nullable
 * form, which returns null here, and throws a type error when that is null, so a subclass only
 * needs to override the nullable getters it supports. Lookups by key or index on the wrong type
 * return an error node instead of throwing. Setters, deletes and size throw at once.
 */
package net.zenvevik.json.internal

import net.zenvevik.json.FluidJson
import net.zenvevik.json.FluidJsonException
import net.zenvevik.json.JsonAdapter

sealed class JsonElement(path: JsonPath, adapter: JsonAdapter) : FluidJson(path, adapter) {
  abstract val elementName: String

  fun throwInvalidType(expected: String): Nothing {
    throw FluidJsonException("Element $elementName is not $expected", path)
  }

  protected fun throwError(e: FluidJsonException): Nothing = throw e

  /**
   * Keeps this node when path and adapter already match; otherwise copy rebinds it to the new
   * position.
   */
  override fun copyIfNeeded(path: JsonPath, adapter: JsonAdapter): FluidJson =
    if (path == this.path && adapter == this.adapter) this else copy(path, adapter)

  /**
   * The error carries this node's path, but the returned node sits at the child path, so a chained
   * lookup gets a node rather than an exception here.
   */
  override fun get(key: String): FluidJson = JsonErrorElement(
    FluidJsonException("Element $elementName is not an object", path),
    path + key, adapter
  )

  override fun get(index: Int): FluidJson = JsonErrorElement(
    FluidJsonException("Element $elementName is not an array", path),
    path + index, adapter
  )

  override fun getOrNull(): FluidJson? = this

  override val isNull: Boolean get() = false

  override val string get() = stringOrNull ?: throwInvalidType("string")
  override val stringOrNull: String? get() = null

  override val int get() = intOrNull ?: throwInvalidType("int")
  override val intOrNull: Int? get() = null

  override val long get() = longOrNull ?: throwInvalidType("long")
  override val longOrNull: Long? get() = null

  override val double get() = doubleOrNull ?: throwInvalidType("double")
  override val doubleOrNull: Double? get() = null

  override val bool get() = boolOrNull ?: throwInvalidType("bool")
  override val boolOrNull: Boolean? get() = null

  override val array get() = arrayOrNull ?: throwInvalidType("array")
  override val arrayOrNull: MutableList<FluidJson>? get() = null

  override val obj get() = objOrNull ?: throwInvalidType("object")
  override val objOrNull: MutableMap<String, FluidJson>? get() = null

  override fun set(key: String, value: FluidJson?): Unit = throwInvalidType("object")
  override fun set(index: Int, value: FluidJson?): Unit = throwInvalidType("array")
  override fun plusAssign(value: FluidJson?): Unit = throwInvalidType("array")
  override fun delete(key: String): Unit = throwInvalidType("object")
  override fun delete(index: Int): Unit = throwInvalidType("array")

  /**
   * Only subclasses that override this, such as arrays, report a size; the rest throw.
   */
  override val size: Int get() = throwInvalidType("object or array")
}
