/*
 * Shows a preview for a long-pressed show through displayShowPreview, which receives the slug, the
 * window-size flag, the preview callback and the dialog state. It then logs "Explore" + tag +
 * "_LongTap_" + name, for example "ExploreKids_LongTap_Show".
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.explore.displayShowPreview
import ro.telnotor.common.services.AnalyticsService

class ExploreViewShowPreviewLongTap(
    private val analyticsService: AnalyticsService,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (String) -> Unit,
    private val displayShowPreviewDialog: MutableState<String?>,
    private val analyticsTag: MutableState<String>
) : Function2<String, String, Unit> {
    override operator fun invoke(slug: String, name: String) {
        displayShowPreview(extendedWindowSize, onDisplayShowPreview, displayShowPreviewDialog, slug)
        // The logged event has the same shape as in ExploreViewShowLongTap, so analytics cannot
        // tell the two long-tap handlers apart.
        analyticsService.logEvent("Explore" + analyticsTag.value + "_LongTap_" + name)
    }
}
