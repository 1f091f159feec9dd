/*
 * Function object that calls showPC on the given BannerFragment when invoked.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class ShowPcAction(
    private val receiver: BannerFragment
) : () -> Unit {
    override fun invoke() = receiver.showPC()
}
