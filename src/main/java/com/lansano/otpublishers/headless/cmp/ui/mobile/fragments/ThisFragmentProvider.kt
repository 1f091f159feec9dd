/*
 * Hands back the same BannerFragment it was constructed with on every call.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class ThisFragmentProvider(private val fragment: BannerFragment) : ()->BannerFragment {
    override fun invoke(): BannerFragment {
        return fragment
    }
}
