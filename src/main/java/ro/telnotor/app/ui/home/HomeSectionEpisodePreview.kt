package ro.telnotor.app.ui.home

/** Shows the episode preview for a video from inside a section host. */
internal class HomeSectionEpisodePreview(
    private val onDisplayEpisodePreview: (itemSlug: String, fromCarousel: Boolean) -> Unit,
) : (String) -> Unit {

    /**
     * Always passes true for fromCarousel, so every preview opened from a section gets that flag.
     */
    override fun invoke(itemSlug: String) {
        onDisplayEpisodePreview(itemSlug, true)
    }
}
