package ro.telnotor.app.ui.comingsoon

// Maps an item position to the key of the item at that position.
internal class ItemKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    /**
     * Throws when position is outside items. A null element is passed to key as it is.
     */
    override operator fun invoke(position: Int): Any? {
        return key(items[position])
    }
}
