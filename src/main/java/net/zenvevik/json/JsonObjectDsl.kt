/*
 * Collects fields in obj; build sets each one onto a new root object, so every value takes its
 * key's path there.
 */
package net.zenvevik.json

import net.zenvevik.json.internal.JsonObjectElement
import net.zenvevik.json.internal.JsonPath

class JsonObjectDsl(val adapter: JsonAdapter) {
    val obj: MutableMap<String, FluidJson> = LinkedHashMap()

    fun build(): FluidJson = JsonObjectElement(LinkedHashMap(), JsonPath.ROOT, adapter).also { json ->
        obj.forEach { (key, value) -> json[key] = value }
    }
}
