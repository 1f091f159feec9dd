/*
 * Turns a two-argument long-click callback into a no-argument action that passes the video's guid,
 * then its title.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel

class FeaturedShowLongClickAction(
    private val onLongClick: (String, String) -> Unit,
    private val video: VideoItemViewModel,
) : () -> Unit {
    override fun invoke() {
        onLongClick(video.guid, video.title)
    }
}
