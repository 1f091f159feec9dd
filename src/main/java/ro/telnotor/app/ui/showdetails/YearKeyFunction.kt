package ro.telnotor.app.ui.showdetails

internal class YearKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * Maps a list position to its item's key; index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
