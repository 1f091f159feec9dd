package ro.telnotor.app.ui.comingsoon

// Maps an item position to the content type of the item at that position.
internal class ItemContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    /**
     * Throws when position is outside items. A null element is passed to contentType as it is.
     */
    override operator fun invoke(position: Int): Any? {
        return contentType(items[position])
    }
}
