/*
 * Turns an index into the key computed for that item.
 */
package ro.telnotor.app.ui.explore

class ExploreViewItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
