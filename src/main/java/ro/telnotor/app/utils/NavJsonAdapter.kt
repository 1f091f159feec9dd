package ro.telnotor.app.utils

import net.zenvevik.json.JsonAdapter

/**
 * Decodes the destinations from their back-stack arguments bundle.
 */
object NavJsonAdapter : JsonAdapter(listOf(BundleJsonTransformer))
