/*
 * Maps a lazy list index to a key by applying key to the show item at that index.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel

private class Top10Key(
    private val key: (Any?) -> Any,
    private val items: List<ShowItemViewModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
