/*
 * Sends a Huawei purchase token and subscription id to the server through one suspend call, whose
 * three steps run strictly in order.
 */
package ro.telnotor.common.services.billing

import javax.inject.Inject
import javax.inject.Singleton

import ro.telnotor.common.api.endpoints.OrdersApi
import ro.telnotor.common.services.UserService
import ro.telnotor.common.storage.AppStorage

/**
 * Trimite tranzactiile Huawei la server, sterge produsul salvat si reincarca userul.
 */
@Singleton
class HmsBillingService @Inject constructor(
    private val ordersApi: OrdersApi,
    private val appStorage: AppStorage,
    private val userService: UserService,
) {

    suspend fun sendTransactionDetails(
        purchaseToken: String,
        subscriptionId: String,
        accountFlag: Int,
    ) {
        ordersApi.rawPlaceHmsOrder(
            purchaseToken = purchaseToken,
            subscriptionId = subscriptionId,
            accountFlag = accountFlag,
        )
        // Reached only after the order call returns; if that call throws, the saved product id
        // stays and the user is not reloaded.
        appStorage.deletePref(KEY_PRODUCT_ID)
        userService.reloadUser()
    }

}
