/*
 * Returns a long-tap callback for a featured-show widget: it hands the window-size flag, preview
 * callback, dialog state and episode guid to displayEpisodePreview, then logs an analytics event.
 */
package ro.telnotor.app.ui.dashboard

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.FeaturedShowWidgetViewModel
import ro.telnotor.app.ui.home.dashboard.WidgetViewModel
import ro.telnotor.app.ui.home.dashboard.components.displayEpisodePreview
import ro.telnotor.common.services.AnalyticsService

@Suppress("FunctionNaming", "LongParameterList")
internal fun FeaturedShowLongTapHandler(
    analyticsService: AnalyticsService,
    analyticsTag: String,
    widget: WidgetViewModel,
    extendedWindowSize: Boolean,
    onDisplayEpisodePreview: (String) -> Unit,
    displayEpisodePreviewDialogDelegate: MutableState<String?>
): (String, String) -> Unit {
    return { guid: String, title: String ->
        displayEpisodePreview(
            extendedWindowSize,
            onDisplayEpisodePreview,
            displayEpisodePreviewDialogDelegate,
            guid
        )
        // The event name inserts "LongTap", e.g. tag "Home", name "Top", title "Ep 1" give
        // "Home_LongTap_Top_Ep 1"; the cast throws unless widget is a FeaturedShowWidgetViewModel.
        analyticsService.logEvent(
            "${analyticsTag}_LongTap_${(widget as FeaturedShowWidgetViewModel).name}_$title"
        )
    }
}
