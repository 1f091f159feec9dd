/*
 * Declares the preference key that HmsBillingService clears after sending an order.
 */
@file:JvmName("HmsBillingServiceKt")

package ro.telnotor.common.services.billing

import ro.telnotor.common.storage.StringPrefKey

val KEY_PRODUCT_ID = StringPrefKey("KEY_PRODUCT_ID")
