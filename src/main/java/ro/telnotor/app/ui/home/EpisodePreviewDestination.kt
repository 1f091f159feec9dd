package ro.telnotor.app.ui.home

import kotlinx.serialization.Serializable
import ro.telnotor.app.utils.NavDestination

/**
 * An episode preview. It opens in the preview sheet rather than through the nav graph.
 */
@Serializable
class EpisodePreviewDestination(val videoId: String) : NavDestination {
    override fun action(): String = "episodePreview/$videoId"
}
