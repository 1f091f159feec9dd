/*
 * Connects the app's consent handling to the OneTrust headless SDK. initialize must succeed before
 * the other methods do anything: showBanner, showPreferenceCenter and hasConsent each check
 * isSDKInitialized first and otherwise return early or return false. Consent means the targeting
 * category's status equals 1, and getConsentGranted turns that check into a stream by polling it.
 */
package ro.telnotor.common.services.consent

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

@Singleton
class OneTrustConsentManager @Inject constructor(
    @ApplicationContext private val context: Context
) : ConsentManager {

    companion object {
        private const val TAG = "OneTrustConsentManager"
        /**
         * Consent group that hasConsent checks; other categories are ignored.
         */
        private const val TARGETING_CATEGORY_ID = "C0004"

        private const val OT_DOMAIN_KEY = "<ONETRUST_DOMAIN_ID>"
        private const val OT_DOMAIN_URL = "cookie-cdn.cookiepro.com"
        private const val OT_LANGUAGE_CODE = "ro"


    }

    /**
     * Created with the application context when this singleton is constructed.
     */
    private val sdk = OTPublishersHeadlessSDK(context)

    /**
     * Suspends until the SDK calls back; a failure resolves to false instead of throwing, so
     * callers must check the result.
     */
    override suspend fun initialize(): Boolean = suspendCoroutine { continuation ->
        sdk.startSDK(
            OT_DOMAIN_URL,
            OT_DOMAIN_KEY,
            OT_LANGUAGE_CODE,
            OTSdkParams.SdkParamsBuilder.newInstance().build(),
            object : OTCallback {
                override fun onSuccess(response: OTResponse) {
                    continuation.resume(true)
                }

                override fun onFailure(response: OTResponse) {
                    Firebase.crashlytics.recordException(Exception("OneTrust SDK initialization failed"))
                    continuation.resume(false)
                }
            }
        )
    }

    override fun showBanner(activity: AppCompatActivity) {
        // Returns silently before initialization and when the SDK reports that no banner is due.
        if (!sdk.isSDKInitialized) return
        if (!sdk.shouldShowBanner()) return
        sdk.showBannerUI(activity)
    }

    override fun showPreferenceCenter(activity: AppCompatActivity) {
        if (!sdk.isSDKInitialized) return
        sdk.showPreferenceCenterUI(activity)
    }

    override fun hasConsent(): Boolean {
        if (!sdk.isSDKInitialized) return false
        val status = sdk.getConsentStatusForGroupId(TARGETING_CATEGORY_ID)
        // Only status 1 counts as granted; any other value returns false.
        return status == 1
    }

    /**
     * The SDK reports no change of choice, so the status is read again every second.
     */
    override fun getConsentGranted(): Flow<Boolean> = flow {
        // Runs until the collector cancels; distinctUntilChanged drops repeats, so a collector
        // sees the first value and then only changes.
        while (true) {
            emit(hasConsent())
            delay(1_000)
        }
    }.distinctUntilChanged()


}
