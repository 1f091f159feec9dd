package ro.telnotor.app.ui.messagecenter

/** Maps an item index to the content type of the item at that index. */
class ItemContentTypeLookup(
    private val contentType: ((item: MessageItemViewModel) -> Any?),
    private val items: List<MessageItemViewModel>
) : ((Int) -> Any?) {
    /**
     * Index must lie within items; a null content type is passed through unchanged.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
