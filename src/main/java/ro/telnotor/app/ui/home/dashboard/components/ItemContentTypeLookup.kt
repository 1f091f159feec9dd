/*
 * Maps a list position to its item's content type through the given function.
 */
package ro.telnotor.app.ui.home.dashboard.components

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
