package ro.telnotor.app.ui.home.explore

/** Default content type for lazy list items: none. */
object NullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, whatever its value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
