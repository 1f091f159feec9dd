package ro.telnotor.app.ui.showdetails

internal class SeasonContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * Resolves position p1 to its item's content type; p1 must index items.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
