/*
 * Maps a lazy list index to a key by applying key to the channel item at that index.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel

private class ChannelItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<ChannelItemViewModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
