/*
 * Places recurring orders by posting to the orders endpoint. Both methods send package_id 1 and
 * the user id, and their empty parse blocks discard the response.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient

@Singleton
class OrdersApi @Inject constructor(
    private val apiClient: TelnoTorApiClient
) {
    /**
     * Sends the subscription token as token_id, with payment option 59.
     */
    suspend fun rawPlaceGmsOrder(subscriptionToken: String, userId: Long) {
        return apiClient.post("orders", mapOf(
            "package_id" to 1,
            "token_id" to subscriptionToken,
            "package_to_payment_option_id" to 59,
            "recursive" to true,
            "siteuser_id" to userId
        )) { }
    }

    /**
     * Sends the token as subscription_receipt and subscriptionId as token_id, plus account_flag
     * and payment option 61.
     */
    suspend fun rawPlaceHmsOrder(subscriptionToken: String,
                                 subscriptionId: String,
                                 accountFlag: Int,
                                 userId: Long) {
        return apiClient.post("orders", mapOf(
            "subscription_receipt" to subscriptionToken,
            "package_id" to 1,
            "token_id" to subscriptionId,
            "account_flag" to accountFlag,
            "package_to_payment_option_id" to 61,
            "recursive" to true,
            "siteuser_id" to userId
        )) { }
    }

}
