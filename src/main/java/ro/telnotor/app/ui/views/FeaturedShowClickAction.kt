/*
 * Turns a two-argument click callback into a no-argument action that passes the video's guid, then
 * its title.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel

class FeaturedShowClickAction(
    private val onClick: (String, String) -> Unit,
    private val video: VideoItemViewModel,
) : () -> Unit {
    override fun invoke() {
        onClick(video.guid, video.title)
    }
}
