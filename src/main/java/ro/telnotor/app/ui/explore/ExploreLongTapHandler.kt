/*
 * Handles a long tap on an explore item, given its slug and display name. It first passes the
 * slug, window-size flag and preview state to displayShowPreview, then logs an analytics event.
 */
package ro.telnotor.app.ui.explore

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.explore.displayShowPreview
import ro.telnotor.common.services.AnalyticsService

internal class ExploreLongTapHandler(
    private val analyticsService: AnalyticsService,
    private val extendedWindowSize: Boolean,
    private val onDisplayShowPreview: (String) -> Unit,
    private val displayShowPreviewState: MutableState<String?>,
    private val analyticsTagState: MutableState<String>
) : (String, String) -> Unit {
    override fun invoke(slug: String, name: String) {
        displayShowPreview(
            extendedWindowSize,
            onDisplayShowPreview,
            displayShowPreviewState,
            slug
        )
        // The tag is read at call time, so tag "Movies" and name "Card" give
        // "ExploreMovies_LongTap_Card".
        analyticsService.logEvent("Explore${analyticsTagState.value}_LongTap_${name}")
    }
}
