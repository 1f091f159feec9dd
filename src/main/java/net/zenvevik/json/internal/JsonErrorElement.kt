package net.zenvevik.json.internal

import net.zenvevik.json.FluidJson
import net.zenvevik.json.FluidJsonException
import net.zenvevik.json.JsonAdapter

/**
 * What a lookup through a value of the wrong kind gives: lookups go on, OrNull reads give null,
 * strict reads and decode throw the lookup's error.
 */
class JsonErrorElement(
  val exc: FluidJsonException,
  path: JsonPath,
  adapter: JsonAdapter,
) : JsonElement(path, adapter) {
  override val elementName: String = "error"

  fun throwError(): Nothing = throwError(exc)

  override fun copy(path: JsonPath, adapter: JsonAdapter) = JsonErrorElement(exc, path, adapter)

  override fun get(key: String): FluidJson = JsonErrorElement(exc, path + key, adapter)
  override fun get(index: Int): FluidJson = JsonErrorElement(exc, path + index, adapter)
  override fun getOrNull() = null

  override val string: String get() = throwError()
  override val int: Int get() = throwError()
  override val long: Long get() = throwError()
  override val double: Double get() = throwError()
  override val bool: Boolean get() = throwError()
  override val array: MutableList<FluidJson> get() = throwError()
  override val obj: MutableMap<String, FluidJson> get() = throwError()
}
