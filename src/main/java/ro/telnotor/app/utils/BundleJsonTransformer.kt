/*
 * Turns an Android Bundle into a JSON object for the adapter. Each key becomes a field: string,
 * number and boolean values are wrapped through the adapter, and every other value is written as a
 * JSON null. Any value that is not a Bundle makes the transformer return null.
 */
package ro.telnotor.app.utils

import android.os.Bundle
import net.zenvevik.json.FluidJson
import net.zenvevik.json.JsonAdapter
import net.zenvevik.json.JsonObjectDsl
import net.zenvevik.json.JsonTransformer
import net.zenvevik.json.internal.JsonNullElement
import net.zenvevik.json.internal.JsonPath
import java.io.Serializable
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object BundleJsonTransformer : JsonTransformer {
    override fun transform(
        value: Any?,
        type: KType,
        adapter: JsonAdapter
    ): FluidJson? = when (value) {
        is Bundle -> {
            val dsl = JsonObjectDsl(adapter = adapter)
            for (key in value.keySet()) {
                // A missing or null entry reads as null here and falls to the JSON null branch.
                val item = value[key]
                // Only strings, numbers and booleans are kept; anything else becomes a JSON null
                when (item) {
                    is String,
                    is Number,
                    is Boolean -> dsl.obj[key] = adapter.wrapInternal(item, typeOf<Serializable>(), JsonPath.ROOT)
                    else -> dsl.obj[key] = JsonNullElement(JsonPath.ROOT, adapter)
                }
            }
            dsl.build()
        }
        else -> null
    }
}
