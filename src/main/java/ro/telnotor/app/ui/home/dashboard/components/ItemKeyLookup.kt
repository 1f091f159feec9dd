/*
 * Maps a list position to its item's key through the given function.
 */
package ro.telnotor.app.ui.home.dashboard.components

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
