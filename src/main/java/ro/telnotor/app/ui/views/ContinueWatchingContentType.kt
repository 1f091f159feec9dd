/*
 * Maps a lazy list index to a content type by applying contentType to the video item at that
 * index.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel

private class ContinueWatchingContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<VideoItemViewModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
