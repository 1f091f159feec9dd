/*
 * Shows a bottom sheet that lists stored groups as filter options and reports the chosen ones
 * back. onCreateView picks the preferences of the active profile and builds UI properties from the
 * stored preference-center JSON, filling gaps with fallback colors and texts. It then inflates the
 * layout, fills a FilterListAdapter with the sorted groups and styles the title, button and
 * divider. The caller sets sdk, otConfiguration, selectedFilters, initialFilters and
 * filterCallback before the sheet is shown. Apply passes the adapter's selected items to
 * filterCallback; Cancel and the back key point selectedFilters back at initialFilters, and each
 * of these paths then calls dismiss().
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Helper.PreferenceValueHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTBooleanUtils
import com.lansano.otpublishers.headless.Internal.OTPreferenceStringReader
import com.lansano.otpublishers.headless.Internal.OTStringUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.MultiProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferenceStore
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.CmpLazyInitializer
import com.lansano.otpublishers.headless.cmp.CmpSettings
import com.lansano.otpublishers.headless.cmp.ui.helper.CmpViewHelper
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.FilterListAdapter
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.MobileDataHolder
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.CmpUiProperties
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.FontProperties
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiPropertyBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the click listener for its own Apply and close buttons, which onCreateView wires
 * up.
 */
internal open class SdkListFilterFragment : BottomSheetDialogFragment(),
    View.OnClickListener {

    /**
     * This private field shadows getContext(). It stays null until onCreateView copies
     * getContext() into it, and the show listener and onConfigurationChanged read it from there.
     */
    private var context: Context? = null
    var mobileDataUtils: MobileDataUtils? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var otConfiguration: OTConfiguration? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var uiProperties: CmpUiProperties? = null
    /**
     * These lateinit views are bound in onCreateView; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterList: RecyclerView
    lateinit var filterLayout: RelativeLayout
    lateinit var footerLayout: RelativeLayout
    lateinit var cancelFilterButton: ImageButton
    lateinit var titleText: TextView
    lateinit var applyFilterButton: Button
    lateinit var dividerView: View
    lateinit var filterAdapter: FilterListAdapter
    /**
     * Must be assigned before Apply is tapped, because onClick calls it without a check.
     */
    lateinit var filterCallback: FilterSelectionCallback
    /**
     * Snapshot for Cancel and the back key: those paths make selectedFilters refer to this same
     * list.
     */
    var initialFilters: MutableList<String> = mutableListOf()
    /**
     * Handed to FilterListAdapter as its starting selection; what is applied comes from
     * filterAdapter.selectedItems instead.
     */
    var selectedFilters: MutableList<String> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so fields set by the caller,
        // such as sdk and filterCallback, survive a rotation.
        retainInstance = true

        // Without an sdk the sheet is closed at once, but onCreate still goes on to the
        // setupFragment call below.
        if (sdk == null) {
            dismiss()
        }
        MobileDataUtils.setupFragment(this, activity, "OT_SDK_FILTER")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Setup waits for the show listener because the BottomSheetDialog is only captured into
        // bottomSheetDialog there.
        dialog.setOnShowListener { dialogInterface ->
            val sheetDialog = dialogInterface as BottomSheetDialog
            bottomSheetDialog = sheetDialog
            MobileDataUtils.adjustDialog(context, sheetDialog)
            // Outside touches and the default cancel handling are switched off; the key listener
            // below gives the back key the same effect as the close button.
            sheetDialog.setCancelable(false)
            sheetDialog.setCanceledOnTouchOutside(false)
            sheetDialog.setOnKeyListener { _, keyCode, event ->
                if (MobileDataUtils.isBackKey(keyCode, event)) {
                    selectedFilters = initialFilters
                    dismiss()
                }
                // Returning false leaves the key event unconsumed, so other handlers still receive
                // it.
                false
            }
        }
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-fits the sheet after a configuration change; bottomSheetDialog is still null if the
        // sheet has never been shown.
        MobileDataUtils.adjustDialog(context, bottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        context = getContext()
        mobileDataUtils = MobileDataUtils()
        val uiMode = CmpViewHelper.getUiMode(context, otConfiguration)
        val mobileDataHolder = MobileDataHolder()
        // Only JSONException is caught here, so a null context makes context!! throw past this
        // handler.
        try {
            val iContext = context!!
            var preference: SharedPreferences = iContext.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            var isIabV2Exists = false
            var activeProfilePreferences: SharedPreferences? = null
            var multiProfilePreferences: SharedPreferences? = null

            // Picks the preference store. With CmpSettings.isMultiProfile and the
            // OT_ENABLE_MULTI_PROFILE flag both set, it uses ActiveProfilePreferences; with only
            // the flag set, MultiProfilePreferences; otherwise the default user file opened above.
            // For example, isMultiProfile false and the flag stored as "true" leads to
            // MultiProfilePreferences.
            if (CmpSettings.isMultiProfile && OTBooleanUtils.parseBoolean(
                    OTPreferenceStore(
                        iContext,
                        if (CmpSettings.isMultiProfile) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    ).preferences.getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                )
            ) {
                // A missing id reads as the empty string and is passed on unchanged.
                val activeProfileId = preference.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.a("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
                activeProfilePreferences = ActiveProfilePreferences(iContext, preference, activeProfileId)
                isIabV2Exists = true
            } else if (OTBooleanUtils.parseBoolean(
                    OTPreferenceStore(
                        iContext,
                        if (CmpSettings.isMultiProfile) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                        Context.MODE_PRIVATE
                    ).preferences.getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                )
            ) {
                val activeProfileId = preference.getString("OT_ACTIVE_PROFILE_ID", "")
                multiProfilePreferences = MultiProfilePreferences(iContext, preference, activeProfileId)
                isIabV2Exists = true
            }

            // isIabV2Exists is true only when one branch above built a store, so each !! below
            // reads the variable that branch filled.
            if (CmpSettings.isMultiProfile && isIabV2Exists) {
                preference = activeProfilePreferences!!
            } else if (isIabV2Exists) {
                preference = multiProfilePreferences!!
            }

            // If no preference-center data is stored, the whole property build is skipped and
            // mobileDataHolder.uiProperties stays as MobileDataHolder created it.
            val pcDataString = preference.getString("OT_CMP_PC_DATA", "")
            if (!OTStringUtils.isNullOrEmpty(pcDataString)) {
                // A malformed string throws JSONException here; the rest of this block is skipped
                // and the error is only logged.
                val pcData = JSONObject(pcDataString)
                mobileDataHolder.pcData = pcData
                val properties = UiPropertyBuilder(iContext).build(uiMode, pcData)
                mobileDataHolder.uiProperties = properties

                // Fall back to the preference center colors, then to the theme defaults
                val configuredBackgroundColor = properties.backgroundColor
                var backgroundColor = pcData.optString("PcBackgroundColor")
                // For example, an empty property with PcBackgroundColor "#202020" gives "#202020".
                // If both are empty, uiMode 11 gives "#2F2F2F" and any other mode "#FFFFFF".
                if (!OTStringUtils.isNullOrEmpty(configuredBackgroundColor)) {
                    backgroundColor = configuredBackgroundColor
                } else if (OTStringUtils.isNullOrEmpty(backgroundColor)) {
                    backgroundColor = if (uiMode == 11) "#2F2F2F" else "#FFFFFF"
                }
                properties.backgroundColor = backgroundColor

                var buttonColor = properties.buttonColor
                val pcButtonColor = pcData.optString("PcButtonColor")
                // The button color uses the same order: a configured value is kept, otherwise
                // PcButtonColor, otherwise a fixed value chosen by whether uiMode is 11.
                if (OTStringUtils.isNullOrEmpty(buttonColor)) {
                    buttonColor = if (!OTStringUtils.isNullOrEmpty(pcButtonColor)) {
                        pcButtonColor
                    } else if (uiMode == 11) {
                        "#80BE5A"
                    } else {
                        "#6CC04A"
                    }
                }
                properties.buttonColor = buttonColor

                val textProperties = properties.textProperties
                // The text color follows the same order, and the result is written back before the
                // nested properties below are filled.
                var textColor = textProperties.textColor
                val pcTextColor = pcData.optString("PcTextColor")
                if (OTStringUtils.isNullOrEmpty(textColor)) {
                    textColor = if (!OTStringUtils.isNullOrEmpty(pcTextColor)) {
                        pcTextColor
                    } else if (uiMode == 11) {
                        "#FFFFFF"
                    } else {
                        "#696969"
                    }
                }
                textProperties.textColor = textColor

                // These defaults only fill empty fields from the JSON, with no fixed fallback.
                // optString returns an empty string for a missing key, so a field can stay empty.
                properties.buttonProperties.run {
                    if (OTStringUtils.isNullOrEmpty(applyFiltersText)) {
                        applyFiltersText = pcData.optString("PCenterApplyFiltersText")
                    }
                    // The this. qualifier is required: an unqualified textColor would resolve to
                    // the local variable declared above, not to the button's field.
                    if (OTStringUtils.isNullOrEmpty(this.textColor)) {
                        this.textColor = pcData.optString("PcButtonTextColor")
                    }
                    if (OTStringUtils.isNullOrEmpty(this.backgroundColor)) {
                        this.backgroundColor = pcData.optString("PcButtonColor")
                    }
                }
                properties.titleProperties.run {
                    if (OTStringUtils.isNullOrEmpty(text)) {
                        // An empty title falls back to PCenterCancelFiltersText from the JSON.
                        text = pcData.optString("PCenterCancelFiltersText")
                    }
                    if (OTStringUtils.isNullOrEmpty(this.textColor)) {
                        this.textColor = pcData.optString("PcTextColor")
                    }
                }
                properties.textProperties.run {
                    if (OTStringUtils.isNullOrEmpty(this.textColor)) {
                        this.textColor = pcData.optString("PcTextColor")
                    }
                }
            }
        } catch (tr: JSONException) {
            OTLogger.a("OTSDKListFilter", Log.ERROR, "failed to initialize SDK list filter data, e: $tr")
        }
        // Assign all properties from data holder object
        uiProperties = mobileDataHolder.uiProperties

        // When an AppCompat theme is required, the inflater is cloned with an AppCompat theme
        // wrapper, so AppCompat widgets in the layout get the theme attributes they read.
        val view = if (OTStringUtils.requiresAppCompatTheme(context)) {
            inflater.cloneInContext(
                ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_NoActionBar)
            ).inflate(R.layout.fragment_ot_sdk_list_filter, container, false)
        } else {
            inflater.inflate(R.layout.fragment_ot_sdk_list_filter, container, false)
        }
        MobileDataUtils.configureView("OTSDKListFragment", context, view)

        filterList = view.findViewById(R.id.filter_list)
        /*
         *  By setting this property to true, changes in content do not change the layout size
         *  of the RecyclerView, provided the LayoutManager is not changing.
         */
        filterList.setHasFixedSize(true)
        filterList.layoutManager = LinearLayoutManager(activity)
        cancelFilterButton = view.findViewById(R.id.ot_cancel_filter)
        footerLayout = view.findViewById(R.id.footer_layout)
        applyFilterButton = view.findViewById(R.id.btn_apply_filter)
        filterLayout = view.findViewById(R.id.filter_layout)
        dividerView = view.findViewById(R.id.view1)
        titleText = view.findViewById(R.id.ot_filter_title)
        applyFilterButton.setOnClickListener(this)
        cancelFilterButton.setOnClickListener(this)

        // The preference store is chosen again by the same rules as above, this time reading the
        // flag through PreferenceValueHelper.getBoolean.
        val ctx = context!!
        val consentStatusMap = JSONObject()
        val legIntStatusMap = JSONObject()
        lazy(CmpLazyInitializer(ctx))

        var preference: SharedPreferences = ctx.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        var isIabV2Exists = false
        var activeProfilePreferences: SharedPreferences? = null
        var multiProfilePreferences: SharedPreferences? = null

        if (CmpSettings.isMultiProfile && PreferenceValueHelper.getBoolean(
                false,
                OTPreferenceStore(
                    ctx,
                    if (CmpSettings.isMultiProfile) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ).preferences,
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = preference.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.a("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
            activeProfilePreferences = ActiveProfilePreferences(ctx, preference, activeProfileId)
            isIabV2Exists = true
        } else if (PreferenceValueHelper.getBoolean(
                false,
                OTPreferenceStore(
                    ctx,
                    if (CmpSettings.isMultiProfile) ".OT_CMP_DEFAULT_USER" else "OTT_DEFAULT_USER",
                    Context.MODE_PRIVATE
                ).preferences,
                "OT_ENABLE_MULTI_PROFILE"
            )
        ) {
            val activeProfileId = preference.getString("OT_ACTIVE_PROFILE_ID", "")
            multiProfilePreferences = MultiProfilePreferences(ctx, preference, activeProfileId)
            isIabV2Exists = true
        }

        if (CmpSettings.isMultiProfile && isIabV2Exists) {
            preference = activeProfilePreferences!!
        } else if (isIabV2Exists) {
            preference = multiProfilePreferences!!
        }

        // The stored status maps are only parsed; the results are not used
        val consentStatusJson = OTPreferenceStringReader.getString(
            preference, "OT_CMP_CONSENT_STATUS_MAP", null, preference
        )
        val legIntStatusJson = preference.getString("OT_CMP_LI_STATUS_MAP", null)
        if (!consentStatusJson.isNullOrEmpty()) {
            JSONObject(consentStatusJson)
        }
        if (!legIntStatusJson.isNullOrEmpty()) {
            JSONObject(legIntStatusJson)
        }

        // An empty or missing OT_CMP_PC_GROUPS value falls back to the empty tmpGroups, so the
        // list shows no rows. A malformed value throws JSONException, which nothing in this method
        // catches.
        val tmpGroups = JSONArray()
        // Get groups data from shared pref to JSONArray
        val groupsJson = preference.getString("OT_CMP_PC_GROUPS", "")
        val groupData = MobileDataHolder.sortGroups(
            if (!groupsJson.isNullOrEmpty()) JSONArray(groupsJson) else tmpGroups
        )
        // The adapter gets selectedFilters as its starting selection and this fragment; the final
        // choice is read back from filterAdapter.selectedItems in onClick.
        filterAdapter = FilterListAdapter(
            groupData,
            selectedFilters,
            otConfiguration,
            mobileDataHolder,
            this
        )

        filterList.adapter = filterAdapter
        // Styling runs only when uiProperties is non-null; otherwise every view keeps its layout
        // defaults.
        uiProperties?.let { uiProperties ->

            var bgColor = uiProperties.backgroundColor
            // An empty background color falls back to white for both the list area and the footer.
            // Color.parseColor throws IllegalArgumentException for any other value it can't parse.
            if (bgColor.isNullOrEmpty()) {
                bgColor = "#FFFFFF"
            }
            filterLayout.setBackgroundColor(Color.parseColor(bgColor))
            footerLayout.setBackgroundColor(Color.parseColor(bgColor))

            uiProperties.titleProperties.run {
                ViewCompat.setAccessibilityHeading(titleText, true)
                val textColor: String? = textColor
                if (!OTStringUtils.isNullOrEmpty(textColor)) {
                    // The close icon is tinted with the title color, and its background is cleared
                    // so only the tinted icon shows.
                    cancelFilterButton.drawable.setTint(
                        Color.parseColor(textColor)
                    )
                    cancelFilterButton.setBackgroundColor(Color.TRANSPARENT)
                }
                titleText.text = text
                with(fontProperties) {
                    // Check if OTT typeface for the selected font family is available
                    val otTypeface = if (!OTStringUtils.isNullOrEmpty(otFontFamily)) {
                        otConfiguration?.getOtTypeFaceMap(otFontFamily)
                    } else {
                        null
                    }

                    // A typeface registered in otConfiguration for otFontFamily wins. Otherwise a
                    // font is built from name, or from the current typeface, in the style
                    // FontProperties derives from fontWeight.
                    if (otTypeface != null) {
                        titleText.typeface = otTypeface
                    } else {
                        // Load typeface style
                        val tfStyle = FontProperties.getTypefaceStyle(titleText, fontWeight)

                        // Apply font
                        if (!OTStringUtils.isNullOrEmpty(name)) {
                            titleText.typeface = Typeface.create(name, tfStyle)
                        } else {
                            titleText.typeface = Typeface.create(titleText.typeface, tfStyle)
                        }
                    }

                    // Apply font size
                    if (!OTStringUtils.isNullOrEmpty(size))
                        // size is a string, so toFloat() throws NumberFormatException when it
                        // isn't numeric; the textSize setter reads the value as scaled pixels.
                        titleText.textSize = size.toFloat()

                    // Apply font color
                    if (!OTStringUtils.isNullOrEmpty(textColor))
                        titleText.setTextColor(Color.parseColor(textColor))

                    // Apply text alignment (gravity)
                    CmpViewHelper.applyAlignment(titleText, alignment)
                }
                // This overwrites the text set from titleProperties above, so the heading shows
                // uiProperties.titleText, while titleProperties.text still becomes the close
                // button's content description.
                titleText.text = uiProperties.titleText
                cancelFilterButton.contentDescription = text

            }
            uiProperties.buttonProperties.run {
                applyFilterButton.text = applyFiltersText
                with(fontProperties) {
                    // Check if OTT typeface for the selected font family is available
                    val otTypeface = if (!OTStringUtils.isNullOrEmpty(otFontFamily)) {
                        otConfiguration?.getOtTypeFaceMap(otFontFamily)
                    } else {
                        null
                    }

                    if (otTypeface != null) {
                        applyFilterButton.typeface = otTypeface
                    } else {
                        // Dynamically apply font style
                        val tfStyle = if (fontWeight != -1) fontWeight
                        else (applyFilterButton.typeface?.style ?: fontWeight)

                        // Apply font
                        if (!OTStringUtils.isNullOrEmpty(name)) {
                            applyFilterButton.typeface = Typeface.create(name, tfStyle)
                        } else {
                            applyFilterButton.typeface =
                                Typeface.create(applyFilterButton.typeface, tfStyle)
                        }
                    }

                    // Apply font size
                    if (!OTStringUtils.isNullOrEmpty(size))
                        applyFilterButton.textSize = size.toFloat()
                }

                // Apply font color
                if (!OTStringUtils.isNullOrEmpty(textColor))
                    applyFilterButton.setTextColor(Color.parseColor(textColor))

                // Background and border colors come from the helper; the button properties object
                // is passed in as this.
                CmpViewHelper.applyButtonStyle(
                    context,
                    applyFilterButton,
                    this,
                    backgroundColor,
                    borderColor
                )

            }

            // The divider keeps its layout color unless a divider color is configured.
            val dividerCol = uiProperties.dividerColor
            if (!OTStringUtils.isNullOrEmpty(dividerCol)) {
                dividerView.setBackgroundColor(Color.parseColor(dividerCol))
            }

        }
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_apply_filter -> {
                // isAllItemsUnselected is true exactly when selectedItems is empty; the callback
                // then receives that same list from the adapter.
                val isAllItemsUnselected = filterAdapter.selectedItems.isEmpty()
                filterCallback.onFiltersApplied(
                    filterAdapter.selectedItems,
                    isAllItemsUnselected
                )
                dismiss()
            }
            R.id.ot_cancel_filter -> {
                // Cancel skips the callback and drops the adapter's choice, pointing
                // selectedFilters back at initialFilters.
                selectedFilters = initialFilters
                dismiss()
            }
        }
    }

    /**
     * Implemented by whoever opens this sheet. It is called once per Apply tap with the selected
     * items and a flag telling whether that list is empty.
     */
    interface FilterSelectionCallback {
        fun onFiltersApplied(selectedFilters: MutableList<String>, isAllItemsUnselected: Boolean)
    }
}
