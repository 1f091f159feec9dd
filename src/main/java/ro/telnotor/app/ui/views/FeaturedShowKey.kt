/*
 * Maps a lazy list index to a key by applying key to the video item at that index.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel

private class FeaturedShowKey(
    private val key: (Any?) -> Any,
    private val items: List<VideoItemViewModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
