/*
 * Adapts the show-preview helper to a two-argument callback. The first argument, the slug, goes to
 * displayShowPreview with the stored window flag, callback and dialog state. The second argument
 * is ignored.
 */
package ro.telnotor.app.ui.live

import androidx.compose.runtime.MutableState
import ro.telnotor.app.ui.home.dashboard.components.displayShowPreview

private class ShowPreviewSlugHandler(
    val extendedWindowSize: Boolean,
    val onDisplayShowPreview: (String?) -> Unit,
    val displayShowPreviewDialog: MutableState<String?>,
) : Function2<String, String, Unit> {
    override fun invoke(
        slug: String,
        unused: String,
    ) {
        displayShowPreview(
            extendedWindowSize,
            onDisplayShowPreview,
            displayShowPreviewDialog,
            "$slug",
        )
    }
}
