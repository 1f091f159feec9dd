/*
 * Builds the banner binding by hand, looking each child up by resource ID. The outer view supplies
 * the root and the progress indicator. Every banner widget is searched for under the
 * ot_banner_main include and gathered into a BannerContentViews. If any listed ID is absent, the
 * whole bind stops with a NullPointerException naming that resource, so the layout must contain
 * every ID used here.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.databinding.BannerContentViews
import com.lansano.otpublishers.headless.databinding.OtBannerContentBinding

internal object BannerContentBinder : (View) -> OtBannerContentBinding {

    override fun invoke(view: View): OtBannerContentBinding {
        // The include must be found first, because all widgets below are searched only inside it;
        // a view with a matching ID elsewhere in the tree is not picked up.
        val mainInclude = view.findRequired<View>(R.id.ot_banner_main)
        
        val bannerContentViews = BannerContentViews(
            alertNoticeText = mainInclude.findRequired(R.id.alert_notice_text),
            bannerAdditionalDescAfterDesc = mainInclude.findRequired(R.id.banner_additional_desc_after_desc),
            bannerAdditionalDescAfterDpd = mainInclude.findRequired(R.id.banner_additional_desc_after_dpd),
            bannerAdditionalDescAfterTitle = mainInclude.findRequired(R.id.banner_additional_desc_after_title),
            bannerIabDesc = mainInclude.findRequired(R.id.banner_IAB_desc),
            bannerIabTitle = mainInclude.findRequired(R.id.banner_IAB_title),
            root = mainInclude as RelativeLayout,
            bannerMain = mainInclude as RelativeLayout,
            bannerLogo = mainInclude.findRequired(R.id.banner_logo),
            bannerTitle = mainInclude.findRequired(R.id.banner_title),
            bannerTopLayout = mainInclude.findRequired(R.id.banner_top_layout),
            bnnerBtnAccept = mainInclude.findRequired(R.id.btn_accept_cookies),
            bnnerBtnReject = mainInclude.findRequired(R.id.btn_reject_cookies),
            buttonLayout = mainInclude.findRequired(R.id.button_layout),
            closeBanner = mainInclude.findRequired(R.id.close_banner),
            closeBannerButton = mainInclude.findRequired(R.id.close_banner_button),
            closeBannerText = mainInclude.findRequired(R.id.close_banner_text),
            cookiePolicyBanner = mainInclude.findRequired(R.id.cookie_policy_banner),
            cookiesSetting = mainInclude.findRequired(R.id.cookies_setting),
            cookiesSettingButton = mainInclude.findRequired(R.id.cookies_setting_button),
            cookiesTextLayout = mainInclude.findRequired(R.id.cookies_text_layout),
            showVendorsList = mainInclude.run {
                // floating_button_layout has to be present but is not kept in the binding
                findRequired<LinearLayout>(R.id.floating_button_layout)
                // run returns its last expression, so only show_vendors_list becomes the field
                // value.
                findRequired(R.id.show_vendors_list)
            },
            smallBannerClose = mainInclude.findRequired(R.id.small_banner_close),
            smallBannerTitle = mainInclude.findRequired(R.id.small_banner_title),
            smallBannerTopLayout = mainInclude.findRequired(R.id.small_banner_top_layout)
        )

        // The outer view must be a CoordinatorLayout, and progress_banner is searched in the whole
        // tree rather than inside the include.
        return OtBannerContentBinding(
            root = view as CoordinatorLayout,
            banner = bannerContentViews,
            progressBanner = view.findRequired(R.id.progress_banner)
        )
    }
    /**
     * Returns the child with this ID or throws through missingView; because missingView returns
     * Nothing, the elvis expression still has type T.
     */
    private inline fun <reified T: View> View.findRequired(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
     ?: missingView(id)

    private fun View.missingView(id: Int): Nothing {
        // getResourceName turns the numeric ID into its full resource name, read through this
        // view's resources, so the message says which view is absent.
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }
}
