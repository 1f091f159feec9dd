/*
 * Handles a long press on a show in a shows widget. It passes the window-size flag, the preview
 * callback, the dialog state and the slug to displayShowPreview, then logs an analytics event. The
 * widget must be a ShowsWidgetViewModel for the cast in the event name.
 */
package ro.telnotor.app.ui.home.dashboard.components

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.ShowsWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.common.services.AnalyticsService

internal class ShowsWidgetLongTapHandler(
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val widget: WidgetViewModel,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (slug: String) -> Unit,
    private val displayShowPreviewDialog: MutableState<String?>
) : (String, String) -> Unit {
    override operator fun invoke(slug: String, name: String) {
        displayShowPreview(extendedWindowSize,
            onDisplayShowPreview,
            displayShowPreviewDialog,
            slug
        )
        // Logged after the preview call. For example, tag Home, widget name Lists and show name
        // Drama give Home_LongTap_Lists_Drama.
        analyticsService.logEvent(
            "${analyticsTag}_LongTap_${(widget as ShowsWidgetViewModel).name}_$name"
        )
    }
}
