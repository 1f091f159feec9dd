package ro.telnotor.common.api

import net.zenvevik.json.FluidJson
import ro.telnotor.common.utils.toBool

/**
 * A JSON boolean as it is, a "Y"/"N" string or a 1/0 number; null for anything else.
 */
fun FluidJson.toBoolean(): Boolean? = boolOrNull ?: stringOrNull?.toBool() ?: intOrNull?.toBool()
