/*
 * Maps HmsBillingActivity's finishing result code and extras to an HmsBillingState, passing the
 * launch intent through untouched.
 */
package ro.telnotor.app.ui.profile

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class HmsBillingResult : ActivityResultContract<Intent, HmsBillingState>() {
    override fun parseResult(resultCode: Int, intent: Intent?): HmsBillingState {
        return when {
            // Both string extras must be present or the !! throws; a missing accountFlag becomes
            // -1.
            resultCode == 0 && intent != null -> {
                HmsBillingState.Success(
                    purchaseToken = intent.getStringExtra("purchaseToken")!!,
                    subscriptionId = intent.getStringExtra("subscriptionId")!!,
                    accountFlag = intent.getIntExtra("accountFlag", -1),
                    code = 0
                )
            }

            resultCode == 60051 -> {
                HmsBillingState.Error(code = 60051)
            }

            resultCode == -1 -> {
                HmsBillingState.Error(code = -1)
            }

            else -> {
                // Any other code, including 0 with no intent as Android gives for RESULT_CANCELED,
                // becomes 60000.
                HmsBillingState.Error(code = 60000)
            }
        }
    }

    /**
     * Callers supply the intent that targets HmsBillingActivity.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input
}
