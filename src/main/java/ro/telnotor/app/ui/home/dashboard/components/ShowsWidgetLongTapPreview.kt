/*
 * Holds the analytics settings, window-size flag, preview callback and dialog state given at
 * construction, and uses them each time a show is long-tapped.
 */
package ro.telnotor.app.ui.home.dashboard.components

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

// Shows the preview for a long-tapped show and logs the long tap.
class ShowsWidgetLongTapPreview(
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (String) -> Unit,
    private val displayShowPreviewDialog: MutableState<String?>
) : (String, String) -> Unit {
    override fun invoke(slug: String, name: String) {
        // Passes the window-size flag, callback, dialog state and slug on to displayShowPreview
        // before anything is logged.
        displayShowPreview(extendedWindowSize, onDisplayShowPreview, displayShowPreviewDialog, slug)
        // LongTap sits after the tag, so Home, Popular and Drama give Home_LongTap_Popular_Drama;
        // the cast fails unless widget is a ShowsWidgetViewModel.
        analyticsService.logEvent("${analyticsTag}_LongTap_${(widget as ShowsWidgetViewModel).name}_$name")
    }
}
