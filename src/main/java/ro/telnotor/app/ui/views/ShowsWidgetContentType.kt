/*
 * Looks up items[p] and returns the contentType result for that element.
 */
package ro.telnotor.app.ui.views

class ShowsWidgetContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p: Int) = contentType(items[p])
}
