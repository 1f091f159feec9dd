/*
 * Turns a per-item content type function into an index lookup over a fixed list; indexes outside
 * the list throw.
 */
package ro.telnotor.app.ui.home.explore

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
