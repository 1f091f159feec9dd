/*
 * Maps a lazy list index to a content type by applying contentType to the show item at that index.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel

private class Top10ContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<ShowItemViewModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
