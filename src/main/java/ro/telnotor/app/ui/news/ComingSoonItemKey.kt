/*
 * Maps a list index to the key for that item.
 */
package ro.telnotor.app.ui.news

private class ComingSoonItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
