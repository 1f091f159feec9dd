package ro.telnotor.app.ui.showdetails

internal class SeasonContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * Resolves the position index to its item's content type; index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
