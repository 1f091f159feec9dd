/*
 * Drives subscription purchases: it sets up the billing client at construction, sends a Success
 * event for every subscribeFlow value, and starts a purchase from an Activity.
 */
package ro.telnotor.app.ui.subscribe

import android.app.Activity
import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.launch

import ro.telnotor.app.R
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.billing.GmsBillingService
import ro.telnotor.common.utils.DataFlow

class SubscribeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gmsBillingService: GmsBillingService
) : BaseViewModel<SubscribeEvent>() {
    val sendTransaction = DataFlow.uninitialized<Unit>()

    init {
        gmsBillingService.createBillingClient(context)

        launch {
            // Any exception thrown while collecting ends the listening quietly instead of
            // propagating.
            runCatching {
                gmsBillingService.subscribeFlow.collect {
                    emitEvent(SubscribeEvent.Success)
                }
            }
        }
    }

    fun getSubscription(context: Context) {
        // The passed context must be an Activity or the cast throws; the subscription id comes
        // from a string resource.
        gmsBillingService.purchaseSubscription(
            activity = context as Activity,
            subscriptionId = context.getString(R.string.subscription_id)
        )
    }
}
