package ro.telnotor.app.ui.showdetails

internal class MonthKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * Turns an index into the key of items[index]; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
