/*
 * Fills a VendorDetailFragment's disclosure section from a fetched disclosure JSON object. The
 * disclosure list is shown only when a non-empty disclosures array exists, and the domains list
 * only when a non-empty domains array exists, each with its own adapter and linear layout manager.
 * Nothing happens for a null object or a null vendorDetailUiProperty. JSON type errors are caught
 * and logged.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTJsonUtils
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.DisclosureAdapter
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.DomainAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class VendorDisclosureLoader(
    private val fragment: VendorDetailFragment,
    private val vendorJson: JSONObject
) {
    fun onDisclosureFetched(disclosureDetails: JSONObject?) {
        OTLogger.debug("VendorDetail", "onDisclosureFetched: $disclosureDetails")
        if (disclosureDetails == null) return

        val currentActivity = fragment.vendorDetailUiProperty ?: return
        val disclosureAdapter = DisclosureAdapter(
            disclosureDetails,
            currentActivity,
            vendorJson,
            fragment.displayConfig,
            fragment.vendorDetailData
        )

        try {
            // For an empty object such as {}, the section is hidden and stays hidden, because no
            // domains key exists and the fallback array is empty.
            if (OTJsonUtils.isEmpty(disclosureDetails)) {
                fragment.disclosureLyt.visibility = View.GONE
            }

            // getJSONArray throws JSONException if disclosures is not an array; that skips
            // everything after it and leaves the views as already set.
            if (!OTJsonUtils.isEmpty(disclosureDetails) &&
                disclosureDetails.has("disclosures") &&
                disclosureDetails.getJSONArray("disclosures").length() > 0
            ) {
                fragment.disclosureLyt.visibility = View.VISIBLE
                fragment.disclosureLabel.visibility = View.VISIBLE
                fragment.disclosureRv.run {
                    layoutManager = LinearLayoutManager(fragment.fragmentContext)
                    adapter = disclosureAdapter
                }
            }

            // domain used is optional hence checking if the domains list exist
            val domainsArray = if (disclosureDetails.has("domains")) {
                disclosureDetails.getJSONArray("domains")
            } else JSONArray()

            // Domains can show the section again even when there were no disclosures. Only an
            // empty array reaches the run branch, because let here yields Unit and never null.
            domainsArray
                ?.takeIf { it.length() > 0 }
                ?.let {
                    fragment.disclosureLyt.visibility = View.VISIBLE
                    fragment.domainUsedTitle.run {
                        visibility = View.VISIBLE
                        text = fragment.vendorDetailData?.domainsUsedTitle
                        ViewCompat.setAccessibilityHeading(this, true)
                    }

                    // With null vendorDetailData the adapter is null, so the list gets no adapter
                    // while its title is still shown with null text.
                    val domainUsedAdapter = fragment.vendorDetailData
                        ?.let { it1 ->
                            DomainAdapter(
                                domainsArray,
                                it1,
                                currentActivity,
                                fragment.displayConfig
                            )
                        }

                    fragment.domainUsedRv.run {
                        layoutManager = LinearLayoutManager(fragment.fragmentContext)
                        adapter = domainUsedAdapter
                    }
                } ?: run {
                fragment.domainUsedTitle.visibility = View.GONE
                OTLogger.debug(
                    "VendorDetail",
                    "empty domains for vendor id ${fragment.vendorId}"
                )
            }
        } catch (e: JSONException) {
            OTLogger.error("VendorDetail", "showVendorDisclosureDetails: $e")
        }
    }
}
