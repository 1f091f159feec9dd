/*
 * Two preview kinds: a show keyed by slug, an episode by video guid.
 */
package ro.telnotor.app.ui

sealed interface BasePreview {

    data class ShowPreview(
        val slug: String
    ) : BasePreview

    data class EpisodePreview(
        val videoGuid: String,
        val goToShowDetailsEnabled: Boolean = true,
    ) : BasePreview
}
