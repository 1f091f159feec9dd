/*
 * Holds the preference key GmsBillingService uses to track unconfirmed subscriptions.
 */
@file:JvmName("GmsBillingServiceKt")

package ro.telnotor.common.services.billing

import ro.telnotor.common.storage.StringPrefKey

/**
 * Set on purchase and deleted once the order API call succeeds.
 */
val KEY_PRODUCT_ID = StringPrefKey("KEY_PRODUCT_ID")
