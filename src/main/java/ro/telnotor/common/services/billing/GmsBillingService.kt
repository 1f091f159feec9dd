package ro.telnotor.common.services.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ro.telnotor.common.api.endpoints.OrdersApi
import ro.telnotor.common.services.UserService
import ro.telnotor.common.storage.AppStorage

/**
 *
 * Workflow of subscribing:
 * 1) Play Services calls [onPurchasesUpdated] where we store the product ID to prefs and send the purchase token to the api.
 *
 * 2) When the api call succeeds, the product ID is removed from prefs and [subscribeFlow] notifies the UI about the new purchase.
 *
 * 3) When billing setup finishes we check if there is still a product ID in prefs, which we use to find the same purchase from Play Services
 */
@Singleton
class GmsBillingService @Inject constructor(
    private val ordersApi: OrdersApi,
    private val appStorage: AppStorage,
    private val userService: UserService
) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Set only by createBillingClient; calling purchaseSubscription before it throws because the
     * property is uninitialized.
     */
    private lateinit var billingClient: BillingClient
    private var purchaseJob: Job? = null

    /**
     * No replay: an emit with no active collector is dropped, so the UI only learns of purchases
     * while collecting.
     */
    val subscribeFlow = MutableSharedFlow<Unit>()

    fun createBillingClient(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(this) // will automatically reconnect on disconnect
    }

    fun purchaseSubscription(activity: Activity, subscriptionId: String) {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(subscriptionId))
            .setType(SkuType.SUBS)
            .build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // The query asks for one SKU, so the first entry is the requested subscription.
                val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList!!.first()).build()
                billingClient.launchBillingFlow(activity, flowParams)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // Only the first purchase is handled; non-OK codes such as a user cancel are
                // ignored.
                purchases?.firstOrNull()?.let { purchase ->
                    // handle GMS subscription, send token to the API
                    appStorage[KEY_PRODUCT_ID] = purchase.skus.first()
                    // The product ID is saved before the API call, so if the call fails it stays
                    // in prefs and is retried on the next billing setup.
                    sendTransactionDetails(purchase.purchaseToken)
                }
            }
        }
    }

    /**
     * Called when billing setup finishes - if we have a saved product ID, we look up the matching purchase and send its token again.
     */
    private fun checkPendingSubscription() {
        val productId = appStorage[KEY_PRODUCT_ID]
        if (productId != null) {
            billingClient.queryPurchaseHistoryAsync(SkuType.SUBS) { billingResult, billingHistoryRecords ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    billingHistoryRecords?.firstOrNull {
                        it.skus.contains(productId)
                    }?.let {
                        sendTransactionDetails(it.purchaseToken)
                    }
                }
            }
        }
    }

    private fun sendTransactionDetails(purchaseToken: String) {
        // cancel job if previous call in progress
        purchaseJob?.cancel()
        // Cancelling during the 50 ms delay stops the job before any request, so rapid repeated
        // calls send only the latest token.
        purchaseJob = GlobalScope.launch {
            delay(50)
            try {
                val user = userService.awaitUser()
                ordersApi.rawPlaceGmsOrder(purchaseToken, user.id)
                // Cleared only after the order is accepted; any earlier exception keeps the ID for
                // a retry.
                appStorage.deletePref(KEY_PRODUCT_ID)
                subscribeFlow.emit(Unit)
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().log("GmsBillingService: " + e.message)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        checkPendingSubscription()
    }
}
