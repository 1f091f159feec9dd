/*
 * Adapts a three-argument callback into navigation to the category shows destination, passing id,
 * preview flag and category name through unchanged and in that order.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.CategoryShowsDestination
import ro.telnotor.app.ui.NavControllerState

/** Opens the category page with its shows. */
internal class HomeCategoryShowsNavigation(
    private val appState: NavControllerState,
) : (Long, Boolean, String) -> Unit {

    override fun invoke(id: Long, isForPreview: Boolean, category: String) {
        appState.navigate(CategoryShowsDestination(id, isForPreview, category).action())
    }
}
