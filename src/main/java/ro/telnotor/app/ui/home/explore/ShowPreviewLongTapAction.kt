/*
 * On a long tap, passes the window size flag, preview callback, shared dialog state and show slug
 * to displayShowPreview, then logs an event such as "ExploreTop_LongTap_Dune" for tag "Top" and
 * name "Dune". The preview is requested before the event is logged.
 */
package ro.telnotor.app.ui.home.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.common.services.AnalyticsService

internal class ShowPreviewLongTapAction(
    private val analyticsService: AnalyticsService,
    private val analyticsTag: String,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (String) -> Unit,
    private val displayShowPreviewDialog: MutableState<String?>,
) : (String, String) -> Unit {
    override fun invoke(showSlug: String, showName: String) {
        displayShowPreview(
            extendedWindowSize, onDisplayShowPreview,
            displayShowPreviewDialog, showSlug
        )
        analyticsService.logEvent("Explore${analyticsTag}_LongTap_$showName")
    }
}
