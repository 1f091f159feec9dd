package ro.telnotor.app.ui.showdetails

internal class SeasonKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * Resolves the position index to the key of that item; index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
