package net.zenvevik.json

import kotlin.reflect.KType

/**
 * Turns a value the adapter can't serialize itself into JSON; null passes the value on.
 */
interface JsonTransformer {
    fun transform(value: Any?, type: KType, adapter: JsonAdapter): FluidJson?
}
