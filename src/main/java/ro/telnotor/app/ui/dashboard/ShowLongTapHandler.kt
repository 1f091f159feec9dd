/*
 * Returns a long-tap callback for a shows widget: it hands the window-size flag, preview callback,
 * dialog state and show slug to displayShowPreview, then logs an analytics event.
 */
package ro.telnotor.app.ui.dashboard

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.home.dashboard.components.displayShowPreview
import ro.telnotor.common.services.AnalyticsService

@Suppress("FunctionNaming", "LongParameterList")
internal fun ShowLongTapHandler(
    analyticsService: AnalyticsService,
    analyticsTag: String,
    widget: WidgetViewModel,
    extendedWindowSize: Boolean,
    onDisplayShowPreview: (String) -> Unit,
    displayShowPreviewDialogDelegate: MutableState<String?>
): (String, String) -> Unit {
    return { slug: String, value: String ->
        displayShowPreview(
            extendedWindowSize,
            onDisplayShowPreview,
            displayShowPreviewDialogDelegate,
            slug
        )
        // The slug drives the preview, while value only names the event, e.g. tag "Home", name
        // "Popular", value "News" give "Home_LongTap_Popular_News".
        analyticsService.logEvent(
            "${analyticsTag}_LongTap_${(widget as ShowsWidgetViewModel).name}_$value"
        )
    }
}
