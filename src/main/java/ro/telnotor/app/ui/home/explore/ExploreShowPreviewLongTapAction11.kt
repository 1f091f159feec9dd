/*
 * Handles a long tap on a show. It passes the slug, the window-size flag, the callback and the
 * dialog state to displayShowPreview, then logs a long-tap analytics event.
 */
package ro.telnotor.app.ui.home.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.common.services.AnalyticsService

class ExploreShowPreviewLongTapAction11(
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (String) -> Unit,
    private val displayShowPreviewDialog: MutableState<String?>,
) : (String, String) -> Unit {
    override fun invoke(
        slug: String,
        name: String
    ) {
        displayShowPreview(extendedWindowSize, onDisplayShowPreview, displayShowPreviewDialog, slug)
        // With tag "Top" and name "News", the logged event is "ExploreTop_LongTap_News".
        analyticsService.logEvent("Explore" + analyticsTag + "_LongTap_" + name)
    }
}
