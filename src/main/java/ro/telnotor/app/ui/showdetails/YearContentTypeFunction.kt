/*
 * Maps a list index to its item's content type; out-of-range indexes throw.
 */
package ro.telnotor.app.ui.showdetails

internal class YearContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
