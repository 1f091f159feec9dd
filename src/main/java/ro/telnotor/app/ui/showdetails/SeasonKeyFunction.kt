package ro.telnotor.app.ui.showdetails

internal class SeasonKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * Resolves position p1 to the key of that item; p1 must index items.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
