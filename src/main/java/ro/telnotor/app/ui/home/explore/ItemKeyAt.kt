/*
 * Turns a per-item key function into an index lookup by reading items[index]; out-of-range indexes
 * throw.
 */
package ro.telnotor.app.ui.home.explore

class ItemKeyAt(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
