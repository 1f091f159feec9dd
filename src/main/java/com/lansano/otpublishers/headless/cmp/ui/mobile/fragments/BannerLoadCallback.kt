/*
 * Reacts to the result of a banner data load for a BannerFragment. A failure goes straight to the
 * fragment. A success first checks that the fragment is still usable and then builds its UI. The
 * success action runs only once the fragment is resumed; otherwise the given deferred action is
 * parked on the fragment for later.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.content.Context
import android.view.View
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.Response.OTResponse

internal class BannerLoadCallback(
    private val fragment: BannerFragment,
    private val actionName: String,
    private val context: Context,
    private val deferredAction: BannerFragment.DeferredAction,
    private val successAction: () -> Unit
) : OTCallback {
    override fun onFailure(otErrorResponse: OTResponse) = fragment.handleLoadFailure(context)
    override fun onSuccess(otSuccessResponse: OTResponse) {
        // Guard: Check if fragment is in valid state
        if (!fragment.isFragmentStateValid()) {
            OTLogger.debug(
                "OTCMP",
                "OTBannerFragment: Fragment not in valid state, skipping $actionName")
            return
        }

        // The UI is built before the resumed check, so it is in place even when the action itself
        // is deferred.
        fragment.initializeUi(context)

        // Defer the action until the fragment is resumed
        if (!fragment.isResumed) {
            OTLogger.debug(
                "OTCMP",
                "OTBannerFragment: Fragment not resumed, deferring $actionName"
            )
            fragment.deferAction(deferredAction)
            return
        }
        // The progress indicator is hidden only on this resumed path, just before the action runs.
        fragment.requireBinding().progressBanner.visibility = View.GONE
        successAction()
    }
}
