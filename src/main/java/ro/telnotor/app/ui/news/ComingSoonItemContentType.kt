/*
 * Maps a list index to the content type of that item.
 */
package ro.telnotor.app.ui.news

private class ComingSoonItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
