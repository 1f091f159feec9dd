/*
 * Handles a long tap on a show by asking displayShowPreview to show a preview for the slug. That
 * call receives the window-size flag, the preview callback and the dialog state. It then logs
 * "Explore" + tag + "_LongTap_" + name.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.explore.displayShowPreview
import ro.telnotor.common.services.AnalyticsService

class ExploreViewShowLongTap(
    private val analyticsService: AnalyticsService,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (String) -> Unit,
    private val displayShowPreviewDialog: MutableState<String?>,
    private val analyticsTag: MutableState<String>
) : Function2<String, String, Unit> {
    override operator fun invoke(slug: String, name: String) {
        displayShowPreview(extendedWindowSize, onDisplayShowPreview, displayShowPreviewDialog, slug)
        // The tag comes from MutableState and is read after the preview call, so the logged value
        // is the current one.
        analyticsService.logEvent("Explore" + analyticsTag.value + "_LongTap_" + name)
    }
}
