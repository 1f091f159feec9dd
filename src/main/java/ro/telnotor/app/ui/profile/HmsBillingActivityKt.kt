/*
 * Shares the request code and IapClient that HmsBillingActivity sets and reads.
 */
@file:JvmName("HmsBillingActivityKt")

package ro.telnotor.app.ui.profile

import com.huawei.hms.iap.IapClient

internal const val IAP_REQUEST_CODE = 8946
lateinit var iapClient: IapClient
