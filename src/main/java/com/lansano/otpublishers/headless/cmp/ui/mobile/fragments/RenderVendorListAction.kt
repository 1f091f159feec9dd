/*
 * Function object that calls renderVendorListFragment on the given BannerFragment.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class RenderVendorListAction(
    private val receiver: BannerFragment
) : () -> Unit {
    override fun invoke() = receiver.renderVendorListFragment()
}
