/*
 * Runs a Huawei IAP subscription purchase as a short-lived activity and finishes with a result
 * code that HmsBillingResult turns into an HmsBillingState. onCreate stores the client in the
 * shared iapClient, builds a subscription request from the subscription_id string resource and
 * launches the returned resolution with IAP_REQUEST_CODE. onActivityResult parses that outcome
 * through the same iapClient, so onCreate must have run first. Result paths end in sendResult,
 * which sets the result and closes the activity.
 */
package ro.telnotor.app.ui.profile

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.PurchaseIntentReq
import ro.telnotor.app.R
import ro.telnotor.common.utils.LOG

class HmsBillingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before any listener or onActivityResult reads it; reading the lateinit property
        // earlier throws.
        iapClient = Iap.getIapClient(this)

        val req = PurchaseIntentReq().apply {
            productId = getString(R.string.subscription_id)
            priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
        }

        iapClient.createPurchaseIntent(req)
            .addOnSuccessListener { result ->
                if (result.status.hasResolution()) {
                    try {
                        result.status.startResolutionForResult(
                            this,
                            IAP_REQUEST_CODE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        sendResult(-1)
                    }
                }
            }
            .addOnFailureListener { e ->
                Firebase.crashlytics.recordException(e)
                if (LOG.enabled) {
                    LOG.log(Log.ERROR, "HMS Billing Error: " + e.message, null)
                }
                sendResult(-1)
            }
    }

    // Failures are reported with -1, which HmsBillingResult reads back as an error
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or unrelated request skips parsing and reports -1.
        if (requestCode == IAP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val info = iapClient.parsePurchaseResultInfoFromIntent(data)
            val returnCode = info.returnCode

            when (returnCode) {
                0 -> {
                    // For return code 0 the raw purchase data is parsed to copy the token,
                    // subscription id and account flag into extras that HmsBillingResult reads
                    // under these same keys.
                    val purchaseData = InAppPurchaseData(info.inAppPurchaseData)

                    val intent = Intent().apply {
                        putExtra("purchaseToken", purchaseData.purchaseToken)
                        putExtra("subscriptionId", purchaseData.subscriptionId)
                        putExtra("accountFlag", purchaseData.accountFlag)
                    }
                    sendResult(0, intent)
                }

                60051 -> {
                    // Passed through unchanged so the caller can tell it apart from the generic
                    // -1.
                    sendResult(60051)
                }

                else -> {
                    sendResult(-1)
                }
            }
        } else {
            sendResult(-1)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun sendResult(code: Int, intent: Intent? = null) {
        setResult(code, intent)
        finish()
    }
}
