/*
 * Applies each delivered BannerData to a BannerFragment's views. It sets the header first, then
 * adjusts the text and button area for the one-third layout type. After that it has the fragment
 * set up layout, content and buttons, in that order, from the banner and vendor list properties.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.datamodels.BannerData

internal class BannerStateObserver(
    private val fragment: BannerFragment
) : (BannerData) -> Unit {
    override fun invoke(bannerData: BannerData) {
        fragment.setupHeader(bannerData.bannerProperty)

        val layoutVal = bannerData.bannerProperty
        val binding = fragment.binding
        val banner = binding.banner

        // In the one-third layout the text area sits between the top layout and the buttons
        if ("one_third" == layoutVal.layoutType) {
            // The literal is on the left, so a null layoutType skips this branch; the new
            // LayoutParams replace any rules the text layout had before.
            val mainLayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, banner.smallBannerTopLayout.id)
                addRule(RelativeLayout.ABOVE, banner.buttonLayout.id)
            }
            banner.cookiesTextLayout.layoutParams = mainLayoutParams

            // Landscape gets ot_button_layout_padding as bottom padding and every other
            // orientation gets ot_margin_very_small; the top is 0 and both sides use
            // ot_margin_text.
            val buttonPaddingBottom = if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fragment.resources.getDimensionPixelSize(R.dimen.ot_button_layout_padding)
            } else {
                fragment.resources.getDimensionPixelSize(R.dimen.ot_margin_very_small)
            }
            val horizontalPadding = fragment.resources.getDimensionPixelSize(R.dimen.ot_margin_text)
            banner.buttonLayout.setPadding(horizontalPadding, 0, horizontalPadding, buttonPaddingBottom)
        }

        fragment.setupLayout(layoutVal)
        fragment.setupContent(
            bannerData,
            bannerData.bannerProperty,
            bannerData.vendorListProperty
        )
        fragment.setupButtons(
            bannerData,
            bannerData.bannerProperty,
            bannerData.vendorListProperty
        )
    }
}
