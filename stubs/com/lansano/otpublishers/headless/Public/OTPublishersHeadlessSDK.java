// Stand-in for the consent SDK (com.lansano.otpublishers.headless): the SDK is not served by Maven
// here and no consent server can be reached. It keeps its state in SharedPreferences, as a consent
// service keeps it on the device: started or not, and the user's choice. The banner is due until a
// choice is made; every group's status is -1 before that, then 1 (accept all) or 0 (reject all).
// The banner and the preference centre are a plain dialog whose two buttons record the choice.
package com.lansano.otpublishers.headless.Public;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.appcompat.app.AppCompatActivity;
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {
    private static final String PREFS = "ot_headless_sdk";
    private static final String KEY_INITIALIZED = "initialized";
    private static final String KEY_CONSENT = "consent";

    private final SharedPreferences prefs;

    public OTPublishersHeadlessSDK(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fails without a domain to load; otherwise the (local) domain data counts as loaded. */
    public void startSDK(String domainUrl, String domainId, String language, OTSdkParams params,
                         OTCallback callback) {
        if (domainUrl == null || domainUrl.isEmpty() || domainId == null || domainId.isEmpty()) {
            callback.onFailure(new OTResponse());
            return;
        }
        prefs.edit().putBoolean(KEY_INITIALIZED, true).apply();
        callback.onSuccess(new OTResponse());
    }

    public boolean isSDKInitialized() {
        return prefs.getBoolean(KEY_INITIALIZED, false);
    }

    public boolean shouldShowBanner() {
        return isSDKInitialized() && !prefs.contains(KEY_CONSENT);
    }

    public void showBannerUI(AppCompatActivity activity) {
        showChoiceDialog(activity, "We value your privacy", false);
    }

    public void showPreferenceCenterUI(AppCompatActivity activity) {
        showChoiceDialog(activity, "Privacy preferences", true);
    }

    public int getConsentStatusForGroupId(String groupId) {
        return prefs.getInt(KEY_CONSENT, -1);
    }

    private void showChoiceDialog(AppCompatActivity activity, String title, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Choose whether this app may use data for personalised content and ads.")
                .setCancelable(cancelable)
                .setPositiveButton("Accept all", (dialog, which) -> recordConsent(1))
                .setNegativeButton("Reject all", (dialog, which) -> recordConsent(0))
                .show();
    }

    private void recordConsent(int status) {
        prefs.edit().putInt(KEY_CONSENT, status).apply();
    }
}
