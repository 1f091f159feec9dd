package ro.telnotor.app.utils

import net.zenvevik.json.JsonAdapter

/**
 * Decodes navigation arguments: BundleJsonTransformer turns a back stack entry's Bundle into a
 * flat JSON object, which then decodes into the destination class.
 */
val NavJsonAdapter = JsonAdapter(transformers = listOf(BundleJsonTransformer))
