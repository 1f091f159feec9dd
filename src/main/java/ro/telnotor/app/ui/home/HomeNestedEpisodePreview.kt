/*
 * Narrows the two-argument preview callback to a slug-only one, fixing the second argument at
 * false.
 */
package ro.telnotor.app.ui.home

internal class HomeNestedEpisodePreview(
    private val onDisplayEpisodePreview: (itemSlug: String, swipeAction: Boolean) -> Unit,
) : (String) -> Unit {

    override fun invoke(showSlug: String) {
        onDisplayEpisodePreview(showSlug, false)
    }
}
