/*
 * Returns whatever the wrapped ThisFragmentProvider returns, which is the fragment it was built
 * with.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class ParentFragmentProvider(private val thisProvider: ThisFragmentProvider): ()-> BannerFragment {
    override fun invoke(): BannerFragment {
        return thisProvider.invoke()
    }
}
