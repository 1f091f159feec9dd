package ro.telnotor.app.ui.showdetails

internal class MonthKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * Turns an index into the key of items[p1]; out-of-range indexes throw.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
