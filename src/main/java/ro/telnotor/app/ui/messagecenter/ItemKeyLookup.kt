package ro.telnotor.app.ui.messagecenter

/** Maps an item index to the key of the item at that index. */
class ItemKeyLookup(
    private val key: ((item: MessageItemViewModel) -> Any),
    private val items: List<MessageItemViewModel>
) : ((Int) -> Any) {
    /**
     * Index must lie within items, otherwise the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
