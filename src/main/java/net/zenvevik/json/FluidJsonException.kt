/*
 * A FluidJson error whose text ends with the path where it arose.
 */
package net.zenvevik.json

import net.zenvevik.json.internal.JsonPath

class FluidJsonException(message: String, val path: JsonPath) : RuntimeException("$message at $path")
