package ro.telnotor.app.ui.messagecenter

/** Default content type for list items: always null. */
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all rows under one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
