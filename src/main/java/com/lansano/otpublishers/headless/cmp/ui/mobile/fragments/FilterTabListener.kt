/*
 * Reacts to tab changes on a filter screen. Selecting a tab does two things: it gives the
 * container child at the tab's position a tinted background, and it asks the host to show vendor,
 * SDK or purpose filters based on the tab's Int tag. Unselecting a tab resets that child's
 * background to transparent, and reselecting does nothing.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.datamodels.FilterCategory

class FilterTabListener(
    private val host: FilterHostFragment,
    private val category: FilterCategory,
    private val tintColor: Int,
    private val container: ViewGroup
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {

        host.context?.let {
            // mutate() gives this drawable its own state, so setTint does not recolor other
            // drawables loaded from the same resource.
            val drawable =
                ContextCompat.getDrawable(it, R.drawable.ot_tab_button_bg)?.mutate()
            drawable?.setTint(tintColor)
            container.getChildAt(tab.position).background = drawable
        }

        // A tag other than 0, 1 or 2, including null, changes only the background and shows no
        // filters.
        when (tab.tag) {
            0 -> host.showVendorFilters(category)
            1 -> host.showSdkFilters()
            2 -> host.showPurposeFilters(category)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // No-op
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

        host.context?.let {
            val drawable =
                ContextCompat.getDrawable(it, R.drawable.ot_tab_button_bg)?.mutate()
            drawable?.setTint(Color.TRANSPARENT)
            container.getChildAt(tab.position).background = drawable
        }
    }
}
